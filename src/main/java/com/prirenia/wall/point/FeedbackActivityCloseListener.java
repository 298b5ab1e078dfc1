/*
 * Click handler that finishes the feedback activity it was built with, closing that screen on any
 * click.
 */
package com.prirenia.wall.point;

import android.view.View;
import android.view.View.OnClickListener;

class FeedbackActivityCloseListener implements OnClickListener {

    final FeedbackActivity activity;

    FeedbackActivityCloseListener(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
