/*
 * Answers the task list's pull gestures: a refresh starts a ShortDelayTask and a load-more starts
 * a LongDelayTask, each given this listener to reach MainActivity.
 */
package com.prirenia.wall.point;

import com.prirenia.view.TaskActionListener;

class DelayListener implements TaskActionListener {
    final MainActivity activity;
    
    DelayListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onRefresh() {
        new ShortDelayTask(this).execute();
    }

    @Override
    public void onLoadMore() {
        new LongDelayTask(this).execute();
    }
}
