package com.prirenia.wall.point;

import android.os.AsyncTask;
import android.os.SystemClock;

class FirstStepTask extends AsyncTask<Void, Void, Void> {
    final StepListener listener;
    
    FirstStepTask(StepListener listener) {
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
        SystemClock.sleep(1500);
        return null;
    }
    
    @Override
    protected void onPostExecute(Void result) {
        // Resets paging to the first stage and reloads on the UI thread, which loadData's views
        // need. The tab and icon stay unclickable until here, so no second load starts mid-refresh.
        listener.activity.loadStage = 1;
        listener.activity.loadData();
        listener.activity.addRewardTab.setClickable(true);
        listener.activity.rightIcon.setClickable(true);
        listener.activity.adAdapter.notifyDataSetChanged();
        listener.activity.adListView.onRefreshComplete();
    }
}
