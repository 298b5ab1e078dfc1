/*
 * On click, asks the detail activity to start its download. The refresh listener performs the same
 * call.
 */
package com.prirenia.wall.point;

import android.view.View;
import android.view.View.OnClickListener;

class DetailActivityRetryListener implements OnClickListener {

    final DetailActivity activity;

    DetailActivityRetryListener(final DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startDownload();
    }
}
