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
    protected Void doInBackground(Void... params) {
        listener.activity.addRewardTab.setClickable(false);
        listener.activity.rightIcon.setClickable(false);
        SystemClock.sleep(2000);
        // Each load-more advances exactly one stage, and a refresh sets it back to 1.
        listener.activity.loadStage++;
        listener.activity.loadData();
        return null;
    }
	
	@Override
	protected void onPostExecute(Void result) {
	    listener.activity.addRewardTab.setClickable(true);
	    listener.activity.rightIcon.setClickable(true);
        listener.activity.adListView.onLoadComplete();
	};
}
