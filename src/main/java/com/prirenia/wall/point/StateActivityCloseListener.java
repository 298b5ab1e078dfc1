/*
 * Click handler that finishes the state activity it was built with, closing that screen on any
 * click.
 */
package com.prirenia.wall.point;

import android.view.View;
import android.view.View.OnClickListener;

class StateActivityCloseListener implements OnClickListener {

    final StateActivity activity;

    StateActivityCloseListener(final StateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
