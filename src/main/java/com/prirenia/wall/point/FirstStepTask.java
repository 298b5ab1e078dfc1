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
    protected Void doInBackground(Void... params) {
        listener.activity.addRewardTab.setClickable(false);
        listener.activity.rightIcon.setClickable(false);
        SystemClock.sleep(1500);
        // Resets paging to the first stage before reloading. The tab and icon stay unclickable
        // until onPostExecute, so no second load starts mid-refresh.
        listener.activity.loadStage = 1;
        listener.activity.loadData();
        return null;
    }
    
    @Override
    protected void onPostExecute(Void result) {
        listener.activity.addRewardTab.setClickable(true);
        listener.activity.rightIcon.setClickable(true);
        listener.activity.adAdapter.notifyDataSetChanged();
        listener.activity.adListView.onRefreshComplete();
    }
}
