package com.prirenia.advertisement;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prirenia.util.network.DownloadHelper;

/**
 * Opens the installer on an ad's download once it has finished.
 */
class DownloadCompleteReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive (Context context, Intent intent)
	{
		DownloadHelper helper = DownloadHelper.getInstance(context);
		// The default of -1 is used when the broadcast carries no download id.
		String uri = helper.getDownloadUri(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
		// Nothing opens when no uri comes back for the id.
		if (uri != null)
			helper.openDownloaded(uri);
	}
}
