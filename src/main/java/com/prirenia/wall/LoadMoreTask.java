package com.prirenia.wall;

import android.os.AsyncTask;
import android.os.SystemClock;

/**
 * Load more: waits 2 s, advances pageIndex and requests that page.
 */
class LoadMoreTask extends AsyncTask<Void, Void, Void> {

	final PullRefreshListener listener;

	LoadMoreTask(PullRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		SystemClock.sleep(2000L);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// On the main thread, as requestAds touches views. Incremented even if the request fails,
		// so the next load-more skips that page.
		listener.mainActivity.pageIndex++;
		listener.mainActivity.requestAds();
		listener.mainActivity.listView.onLoadComplete();
	}
}
