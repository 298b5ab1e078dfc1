/*
 * Opens the system Wi-Fi settings screen from MainActivity's retry row, so the user can connect
 * before tapping refresh.
 */
package com.prirenia.wall;

import android.content.Intent;
import android.view.View;

class MainWifiSettingsListener implements View.OnClickListener {

	final MainActivity mainActivity;

	MainWifiSettingsListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		mainActivity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
	}
}
