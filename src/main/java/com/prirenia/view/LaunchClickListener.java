/*
 * Click listener that launches the installed app for the ad at the captured position, using its
 * package and main-activity names.
 */
package com.prirenia.view;

import android.view.View;

class LaunchClickListener implements android.view.View.OnClickListener {

	final int position;
	final AdListAdapter adapter;

	LaunchClickListener(final AdListAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;

	}

	@Override
	public void onClick(View v) {
		adapter.launchApp(adapter.ads.get(position).getPackageName(), adapter.ads.get(position).getMainActivity());
	}
}
