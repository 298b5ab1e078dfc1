/*
 * On click, asks DetailActivity to start the advertised app from the current ad's package name and
 * main activity name, the same action as LaunchAppClickListener.
 */
package com.prirenia.wall;

import android.view.View;

class LaunchAppButtonListener implements View.OnClickListener {

    final DetailActivity detailActivity;

    LaunchAppButtonListener(final DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(final View view) {
        detailActivity.launchMainActivity(detailActivity.adCreative.getPackageName(), detailActivity.adCreative.getMainActivity());
    }
}
