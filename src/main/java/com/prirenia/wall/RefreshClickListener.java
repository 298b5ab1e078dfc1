/*
 * Click handler that starts the ad's download by calling DetailActivity.startDownload.
 */
package com.prirenia.wall;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	final DetailActivity detailActivity;

	RefreshClickListener(DetailActivity detailActivity) {
		this.detailActivity = detailActivity;
	}

	@Override
	public void onClick(View v) {
		detailActivity.startDownload();
	}
}
