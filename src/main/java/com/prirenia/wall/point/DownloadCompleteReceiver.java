package com.prirenia.wall.point;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Sends message 10 to the detail screen's handler when its download has finished.
 */
class DownloadCompleteReceiver extends BroadcastReceiver {
	final DetailActivity activity;

	DownloadCompleteReceiver(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other download's completion is ignored, so only this screen's own download sends
		// message 10.
		if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == activity.downloadId) {
			activity.handler.sendEmptyMessage(10);
		}
	}
}
