package com.prirenia.wall;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Sends message 10 to the detail screen's handler when the screen's own download has finished.
 */
class DownloadCompleteReceiver extends BroadcastReceiver {

	final DetailActivity detailActivity;

	DownloadCompleteReceiver(DetailActivity detailActivity) {
		this.detailActivity = detailActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Completions of other downloads are ignored; only the id this screen stored sends message
		// 10.
		if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == detailActivity.downloadId) {
			detailActivity.handler.sendEmptyMessage(10);
		}
	}
}
