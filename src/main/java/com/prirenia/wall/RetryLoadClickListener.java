/*
 * Retry button handler that shows the loading row, hides the retry row and calls requestAds again
 * for the current pageIndex.
 */
package com.prirenia.wall;

import android.view.View;

class RetryLoadClickListener implements View.OnClickListener {

	final MainActivity mainActivity;

	RetryLoadClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		mainActivity.loadingLayout.setVisibility(View.VISIBLE);
		mainActivity.retryLayout.setVisibility(View.GONE);
		mainActivity.requestAds();
	}
}
