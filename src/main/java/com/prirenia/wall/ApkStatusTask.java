package com.prirenia.wall;

import android.os.Message;

import com.prirenia.api.RestApiTask;
import com.prirenia.beans.RestApiResult;
import com.prirenia.beans.WallApkStatus;

/**
 * Posts the status call's outcome to the detail handler: message.what is 1009 on success and
 * 1010 on error.
 */
class ApkStatusTask extends RestApiTask<WallApkStatus> {

	final DetailActivity detailActivity;

	ApkStatusTask(DetailActivity detailActivity, Class<WallApkStatus> clz, String method) {
		super(clz, method);
		this.detailActivity = detailActivity;
	}

	@Override
	protected void onPostExecute(RestApiResult<WallApkStatus> data) {
		super.onPostExecute(data);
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
