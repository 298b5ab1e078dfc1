/*
 * On click, asks the detail activity to launch the app of its current ad creative, using the
 * creative's package name and main activity.
 */
package com.prirenia.wall.point;

import android.view.View;
import android.view.View.OnClickListener;

class DetailActivityInstallListener implements OnClickListener {

    final DetailActivity activity;

    DetailActivityInstallListener(final DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.launchTargetApp(activity.adCreative.getPackageName(), activity.adCreative.getMainActivity());
    }
}
