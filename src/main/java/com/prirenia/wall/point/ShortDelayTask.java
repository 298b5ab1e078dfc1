/*
 * Performs a task-list refresh. After a 1.5-second pause on a background thread, a new
 * WallTaskManager loads tasks. Then, on the UI thread, the task notifies the adapter and calls
 * onRefreshComplete.
 */
package com.prirenia.wall.point;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.prirenia.view.WallTaskManager;

class ShortDelayTask extends AsyncTask<Void, Void, Void> {
    final DelayListener listener;
    
    ShortDelayTask(DelayListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        SystemClock.sleep(1500);
        // The manager is given MainActivity's messageHandler. This task itself returns nothing.
        WallTaskManager manager = new WallTaskManager(listener.activity.getApplicationContext(), listener.activity.messageHandler);
        manager.loadTasks();
        return null;
    }
    
    @Override
    protected void onPostExecute(Void result) {
        listener.activity.taskListAdapter.notifyDataSetChanged();
        listener.activity.taskListView.onRefreshComplete();
    }
}
