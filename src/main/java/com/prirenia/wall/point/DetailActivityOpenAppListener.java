/*
 * Launches the ad creative's app on click, through the same launchTargetApp call as the install
 * listener, with package name and main activity.
 */
package com.prirenia.wall.point;

import android.view.View;
import android.view.View.OnClickListener;

class DetailActivityOpenAppListener implements OnClickListener {

    final DetailActivity activity;

    DetailActivityOpenAppListener(final DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.launchTargetApp(activity.adCreative.getPackageName(), activity.adCreative.getMainActivity());
    }
}
