/*
 * Refreshes the detail screen whenever observed content changes, by calling the activity's
 * updateView on each notification.
 */
package com.prirenia.wall.point;

import android.database.ContentObserver;

public class DetailActivityContentObserver extends ContentObserver {

    final DetailActivity activity;

    public DetailActivityContentObserver(final DetailActivity activity) {
        // Passing the activity's handler to the superclass delivers onChange through that handler.
        super(activity.handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        activity.updateView();
    }
}
