/*
 * On click, starts a DetailDIdTask for the displayed ad with the activity's DId, the ad id and
 * phoneInfo, then switches the screen to its loading state.
 */
package com.prirenia.wall;

import android.view.View;

import com.prirenia.view.DetailDIdTask;

class ReportClickListener implements View.OnClickListener {

	final DetailActivity detailActivity;

	ReportClickListener(DetailActivity detailActivity) {
		this.detailActivity = detailActivity;
	}

	@Override
	public void onClick(View v) {
		new DetailDIdTask(detailActivity.getApplication(), detailActivity.handler, detailActivity.adDid,
				detailActivity.adCreative.getId()).execute(detailActivity.phoneInfo);
		// Hides the error and content views and shows the loading row while the task runs.
		detailActivity.errorLayout.setVisibility(View.GONE);
		detailActivity.loadingLayout.setVisibility(View.VISIBLE);
		detailActivity.scrollView.setVisibility(View.GONE);
	}
}
