/*
 * Runs a REST call decoded as AdCreativeDId for DetailActivity and forwards the decoded value in
 * the message obj; DetailHandler only logs the outcome and never reads that obj.
 */
package com.prirenia.wall;

import android.os.Message;

import com.prirenia.api.RestApiTask;
import com.prirenia.beans.AdCreativeDId;
import com.prirenia.beans.RestApiResult;

/**
 * Same reporting as ApkStatusTask: message.what is 1009 or 1010.
 */
class DownloadStatusTask extends RestApiTask<AdCreativeDId> {

	final DetailActivity detailActivity;

	DownloadStatusTask(DetailActivity detailActivity,
                   Class<AdCreativeDId> clz, String method) {
		super(clz, method);
		this.detailActivity = detailActivity;
	}

	@Override
	protected void onPostExecute(RestApiResult<AdCreativeDId> data) {
		super.onPostExecute(data);
		// The message targets the detail handler, so sendToTarget delivers it on that handler's
		// thread.
		Message message = detailActivity.handler.obtainMessage();
		message.obj = data.getValue();
		if (data.getError() == null) {
			message.what = 1009;
		} else {
			message.what = 1010;
		}
		message.sendToTarget();
	}
}
