/*
 * Click handler that closes the detail screen by finishing DetailActivity.
 */
package com.prirenia.wall;

import android.view.View;

class DetailFinishListener implements View.OnClickListener {

	final DetailActivity detailActivity;

	DetailFinishListener(DetailActivity detailActivity) {
		this.detailActivity = detailActivity;
	}

	@Override
	public void onClick(View v) {
		detailActivity.finish();
	}
}
