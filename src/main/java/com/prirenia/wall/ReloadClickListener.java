/*
 * Same effect as RefreshClickListener: a click calls DetailActivity.startDownload for the
 * displayed ad.
 */
package com.prirenia.wall;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

	final DetailActivity detailActivity;

	ReloadClickListener(DetailActivity detailActivity) {
		this.detailActivity = detailActivity;
	}

	@Override
	public void onClick(View v) {
		detailActivity.startDownload();
	}
}
