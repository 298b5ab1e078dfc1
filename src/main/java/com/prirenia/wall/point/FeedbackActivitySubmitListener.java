/*
 * On click, asks the feedback activity to submit the feedback.
 */
package com.prirenia.wall.point;

import android.view.View;
import android.view.View.OnClickListener;

class FeedbackActivitySubmitListener implements OnClickListener {

    final FeedbackActivity activity;

    FeedbackActivitySubmitListener(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitFeedback();
    }
}
