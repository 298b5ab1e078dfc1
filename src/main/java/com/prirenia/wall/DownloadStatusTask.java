package com.prirenia.wall;

import android.os.Message;

import com.prirenia.api.RestApiTask;
import com.prirenia.beans.AdCreativeDId;
import com.prirenia.beans.RestApiResult;

/**
 * Same reporting as ApkStatusTask. arg1 is 1009 or 1010, and message.what is left unset.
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
		Message message = detailActivity.handler.obtainMessage();
		message.obj = data.getValue();
		if (data.getError() == null) {
			message.arg1 = 1009;
		} else {
			message.arg1 = 1010;
		}
		message.sendToTarget();
	}
}
