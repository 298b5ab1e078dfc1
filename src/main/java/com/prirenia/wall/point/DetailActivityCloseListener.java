/*
 * Click handler that finishes the detail activity it was built with, closing that screen on any
 * click.
 */
package com.prirenia.wall.point;

import android.view.View;
import android.view.View.OnClickListener;

class DetailActivityCloseListener implements OnClickListener {

    final DetailActivity activity;

    DetailActivityCloseListener(final DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
