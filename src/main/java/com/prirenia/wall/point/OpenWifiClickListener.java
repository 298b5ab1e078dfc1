/*
 * Opens the system Wi-Fi settings screen on click, using the implicit
 * Settings.ACTION_WIFI_SETTINGS intent started from MainActivity.
 */
package com.prirenia.wall.point;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;

class OpenWifiClickListener implements OnClickListener {
    final MainActivity activity;
    
    OpenWifiClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
