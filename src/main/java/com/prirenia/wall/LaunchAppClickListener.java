/*
 * Click handler that launches the advertised app through DetailActivity.launchMainActivity, using
 * the names held by the displayed ad.
 */
package com.prirenia.wall;

import android.view.View;

class LaunchAppClickListener implements View.OnClickListener {

	final DetailActivity detailActivity;

	LaunchAppClickListener(DetailActivity detailActivity) {
		this.detailActivity = detailActivity;
	}

	@Override
	public void onClick(View v) {
		detailActivity.launchMainActivity(detailActivity.adCreative.getPackageName(), detailActivity.adCreative.getMainActivity());
	}
}
