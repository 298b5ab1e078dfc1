package com.prirenia.wall;

import android.os.AsyncTask;
import android.os.SystemClock;

/**
 * Pull-to-refresh: waits 1.5 s, resets to page 1 and requests again.
 */
class ReloadDelayTask extends AsyncTask<Void, Void, Void> {

	final PullRefreshListener listener;

	ReloadDelayTask(PullRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		SystemClock.sleep(1500L);
		listener.mainActivity.pageIndex = 1;
		// The request is only started here; its result arrives later through the handler.
		listener.mainActivity.requestAds();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Needs an adapter, so it assumes a first page has already loaded.
		listener.mainActivity.adapter.notifyDataSetChanged();
		listener.mainActivity.listView.onRefreshComplete();
	}
}
