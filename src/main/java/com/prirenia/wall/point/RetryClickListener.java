/*
 * Retries MainActivity's data load on click. The loading view is shown and the error view hidden
 * before loadData runs.
 */
package com.prirenia.wall.point;

import android.view.View;
import android.view.View.OnClickListener;

class RetryClickListener implements OnClickListener {
    final MainActivity activity;
    
    RetryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.errorLayout.setVisibility(View.GONE);
        activity.loadData();
    }
}
