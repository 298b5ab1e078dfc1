/*
 * On click, switches the main activity to tab 100. The action listener makes the same call.
 */
package com.prirenia.wall.point;

import android.view.View;
import android.view.View.OnClickListener;

class MainActivityPointsClickListener implements OnClickListener {

    final MainActivity activity;

    MainActivityPointsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchTab(100);
    }
}
