/*
 * Answers the ad list's pull gestures: a refresh starts FirstStepTask and a load-more starts
 * SecondStepTask. Each task reaches MainActivity through this listener's activity field.
 */
package com.prirenia.wall.point;

import com.prirenia.view.TaskActionListener;

class StepListener implements TaskActionListener {
    final MainActivity activity;
    
    StepListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        new FirstStepTask(this).execute();
    }

    @Override
    public void onLoadMore() {
        new SecondStepTask(this).execute();
    }

}
