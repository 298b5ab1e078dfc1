package com.prirenia.view;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Sends message 10 to the adapter's handler when one of the adapter's downloads has finished,
 * with downloadId set to the finished one.
 */
class DownloadCompleteReceiver extends BroadcastReceiver {
	final AdListAdapter adapter;

	DownloadCompleteReceiver(AdListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The id is -1 when the broadcast carries none.
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		// downloadNames is keyed by the id as a string, so the long is converted for the lookup.
		// Downloads not started by this adapter are ignored.
		if (adapter.downloadNames.containsKey(Long.toString(id))) {
			// downloadId is set before the message is sent, so the handler sees which download
			// finished.
			adapter.downloadId = id;
			adapter.handler.sendEmptyMessage(10);
		}
	}
}
