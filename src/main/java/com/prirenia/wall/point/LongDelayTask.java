package com.prirenia.wall.point;

import android.os.AsyncTask;
import android.os.SystemClock;

class LongDelayTask extends AsyncTask<Void, Void, Void> {
    final DelayListener listener;
    
    LongDelayTask(DelayListener listener) {
		super();
		this.listener = listener;
	}

	@Override
    protected Void doInBackground(Void... params) {
        // Nothing is loaded here. The delay only holds the load-more indicator open before
        // onLoadComplete.
        SystemClock.sleep(5000);
        return null;
    }
	
	@Override
	protected void onPostExecute(Void result) {
	    listener.activity.taskListAdapter.notifyDataSetChanged();
        listener.activity.taskListView.onLoadComplete();
	};
}
