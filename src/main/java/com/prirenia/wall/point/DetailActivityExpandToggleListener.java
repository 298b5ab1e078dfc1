/*
 * Click handler for the detail screen's description that expands or collapses the text and
 * relabels the expand button to match.
 */
package com.prirenia.wall.point;

import android.text.TextUtils.TruncateAt;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Toggles the description between 30 lines and 5 lines. The parity of expandClicks stores the
 * state.
 */
class DetailActivityExpandToggleListener implements OnClickListener {

    final DetailActivity activity;

    DetailActivityExpandToggleListener(final DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An even count expands to 30 lines. The counter is incremented afterwards, so the next
        // click takes the collapse branch.
        if (activity.expandClicks % 2 == 0) {
            activity.descriptionTextView.setMaxLines(30);
            activity.expandButton.setText("收起");
        } else {
            activity.descriptionTextView.setMaxLines(5);
            // Ellipsizing is set only on collapse, so text cut off at 5 lines ends with an
            // ellipsis.
            activity.descriptionTextView.setEllipsize(TruncateAt.END);
            activity.expandButton.setText("展开");
        }
        activity.expandClicks++;
    }
}
