package com.prirenia.wall.point;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the detail screen's handler when the advertised app is installed (30) or removed (20).
 */
class InstallReceiver extends BroadcastReceiver {
	final DetailActivity activity;

	InstallReceiver(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The data's scheme-specific part is the package name. Broadcasts for other packages, or
		// ones arriving before adCreative is set, are dropped.
		if (intent.getData() == null || activity.adCreative == null
				|| !intent.getData().getSchemeSpecificPart().equals(activity.adCreative.getPackageName())) {
			return;
		}
		// Any other action that reaches this receiver sends nothing.
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			activity.handler.sendEmptyMessage(30);
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
			activity.handler.sendEmptyMessage(20);
		}
	}
}
