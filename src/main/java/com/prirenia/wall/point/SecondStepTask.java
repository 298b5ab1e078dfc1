package com.prirenia.wall.point;

import android.os.AsyncTask;
import android.os.SystemClock;

class SecondStepTask extends AsyncTask<Void, Void, Void> {
    final StepListener listener;
    
    SecondStepTask(StepListener listener) {
		super();
		this.listener = listener;
	}

	@Override
    protected void onPreExecute() {
        listener.activity.addRewardTab.setClickable(false);
        listener.activity.rightIcon.setClickable(false);
    }

	@Override
    protected Void doInBackground(Void... params) {
        SystemClock.sleep(2000);
        return null;
    }
	
	@Override
	protected void onPostExecute(Void result) {
        // Each load-more advances exactly one stage, and a refresh sets it back to 1. Both run on
        // the UI thread, as loadData's views need.
        listener.activity.loadStage++;
        listener.activity.loadData();
	    listener.activity.addRewardTab.setClickable(true);
	    listener.activity.rightIcon.setClickable(true);
        listener.activity.adListView.onLoadComplete();
	};
}
