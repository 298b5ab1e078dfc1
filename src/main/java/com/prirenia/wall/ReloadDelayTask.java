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
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		listener.mainActivity.pageIndex = 1;
		// Started on the main thread, as requestAds touches views; its result arrives later
		// through the handler.
		listener.mainActivity.requestAds();
		// Needs an adapter, so it assumes a first page has already loaded.
		listener.mainActivity.adapter.notifyDataSetChanged();
		listener.mainActivity.listView.onRefreshComplete();
	}
}
