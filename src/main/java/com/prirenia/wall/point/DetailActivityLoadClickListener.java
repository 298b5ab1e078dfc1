/*
 * On click, starts a DetailDIdTask for the current ad creative and switches the detail screen to
 * its loading view.
 */
package com.prirenia.wall.point;

import android.view.View;
import android.view.View.OnClickListener;

import com.prirenia.view.DetailDIdTask;

class DetailActivityLoadClickListener implements OnClickListener {

    final DetailActivity activity;

    DetailActivityLoadClickListener(final DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // did post
        final DetailDIdTask dIdTask = new DetailDIdTask(activity.getApplication(), activity.handler,
                activity.did, activity.adCreative.getId());
        dIdTask.execute(activity.phoneInfo);

        // Hides the error and content views so only the loading view shows until a result arrives.
        activity.errorLayout.setVisibility(View.GONE);
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.detailScroll.setVisibility(View.GONE);
    }
}
