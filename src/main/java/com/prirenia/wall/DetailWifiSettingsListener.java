/*
 * Opens the system Wi-Fi settings screen through the android.settings.WIFI_SETTINGS action, so the
 * user can fix connectivity from the detail page.
 */
package com.prirenia.wall;

import android.content.Intent;
import android.view.View;

class DetailWifiSettingsListener implements View.OnClickListener {

	final DetailActivity detailActivity;

	DetailWifiSettingsListener(DetailActivity detailActivity) {
		this.detailActivity = detailActivity;
	}

	@Override
	public void onClick(View v) {
		detailActivity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
	}
}
