/*
 * Click handler for the title bar's back button that finishes MainActivity.
 */
package com.prirenia.wall;

import android.view.View;

class ExitClickListener implements View.OnClickListener {

	final MainActivity mainActivity;

	ExitClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		mainActivity.finish();
	}
}
