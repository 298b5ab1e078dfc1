/*
 * Holds one shared download-complete receiver and registers it on a given context for the download
 * manager's completion broadcast.
 */
package com.prirenia.advertisement;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * 广告模块统一的广播接收器注册类。
 */
public class AdReceiverRegistry
{
	/**
	 * 统一的广播接收器。
	 */
	public static BroadcastReceiver receiver = new DownloadCompleteReceiver();

	/**
	 * 注册广播接收器。
	 * 
	 * @param context Context对象。
	 */
	public static void registerReceiver (Context context)
	{
		// Skipped when the static field has been set to null; otherwise each call registers the
		// same receiver again.
		if (receiver != null)
			context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}
}
