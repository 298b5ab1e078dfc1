/*
 * Runs on the adapter's thread and turns the code in what into user feedback. Code 10 stores a
 * finished download's URI in prefs under its ad title and shows a toast, while 1008, 1009, 1010
 * and 1012 each show a fixed toast. Other codes are ignored, and arg1 is not read here.
 */
package com.prirenia.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.prirenia.util.LogUtil;
import com.prirenia.util.network.DownloadHelper;

class AdMessageHandler extends Handler {
	final AdListAdapter adapter;

	AdMessageHandler(final AdListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 10:
			// Uses adapter.downloadId, so the entry written is for the most recently enqueued
			// download. adapter.prefs must already be set by a download click. The stored URI is
			// what DownloadClickListener later passes to openDownloaded.
			String downloadUri = DownloadHelper.getInstance(adapter.context).getDownloadUri(adapter.downloadId);
			LogUtil.debug("下载名称:" + Long.toString(adapter.downloadId)+ adapter.downloadNames.get(Long.toString(adapter.downloadId)));
			adapter.prefs.edit().putString(adapter.downloadNames.get(Long.toString(adapter.downloadId)),downloadUri).apply();
			Toast.makeText(adapter.context, adapter.downloadNames.get(Long.toString(adapter.downloadId)) + "下载完成", Toast.LENGTH_SHORT).show();
			break;

		case 1008:
			Toast.makeText(adapter.context, "网络异常，请求数据失败！", Toast.LENGTH_SHORT).show();
			break;

		case 1009:
			Toast.makeText(adapter.context, "提交应用安装状态成功", Toast.LENGTH_SHORT).show();
			break;

		case 1010:
			Toast.makeText(adapter.context, "应用安装信息上传失败", Toast.LENGTH_SHORT).show();
			break;

		case 1012:
			Toast.makeText(adapter.context, "该应用未安装", Toast.LENGTH_SHORT).show();
			break;

		}
	}
}
