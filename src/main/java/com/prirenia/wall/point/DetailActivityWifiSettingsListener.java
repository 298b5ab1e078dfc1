/*
 * On click, opens the system Wi-Fi settings screen from the detail activity using the
 * ACTION_WIFI_SETTINGS intent action.
 */
package com.prirenia.wall.point;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;

class DetailActivityWifiSettingsListener implements OnClickListener {

    final DetailActivity activity;

    DetailActivityWifiSettingsListener(final DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));

    }
}
