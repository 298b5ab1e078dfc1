/*
 * On click, switches the main activity to tab 100. The points listener makes the same call.
 */
package com.prirenia.wall.point;

import android.view.View;
import android.view.View.OnClickListener;

class MainActivityActionClickListener implements OnClickListener {

    final MainActivity activity;

    MainActivityActionClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchTab(100);
    }
}
