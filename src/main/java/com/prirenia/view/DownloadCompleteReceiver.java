package com.prirenia.view;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Sends message 10 to the adapter's handler when the adapter's download has finished.
 */
class DownloadCompleteReceiver extends BroadcastReceiver {
	final AdListAdapter adapter;

	DownloadCompleteReceiver(AdListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == adapter.downloadId) {
			adapter.handler.sendEmptyMessage(10);
		}
	}
}
