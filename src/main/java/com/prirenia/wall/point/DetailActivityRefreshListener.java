/*
 * On click, asks the detail activity to start its download. The retry listener performs the same
 * call.
 */
package com.prirenia.wall.point;

import android.view.View;
import android.view.View.OnClickListener;

class DetailActivityRefreshListener implements OnClickListener {

    final DetailActivity activity;

    DetailActivityRefreshListener(final DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startDownload();
    }
}
