/*
 * Runs a REST call decoded as AdCreativeDId and forwards the outcome to DetailActivity's handler
 * as message 1004, with the decoded value in obj and arg1 set to 1006 when the result has no error
 * and 1005 otherwise.
 */
package com.prirenia.wall;

import android.os.Message;

import com.prirenia.api.RestApiTask;
import com.prirenia.beans.AdCreativeDId;
import com.prirenia.beans.RestApiResult;

class AdDetailTask extends RestApiTask<AdCreativeDId> {

	final DetailActivity detailActivity;

	AdDetailTask( DetailActivity detailActivity, 
			Class<AdCreativeDId> clz, String method) {
		super(clz, method);
		this.detailActivity = detailActivity;
	}

	@Override
	protected void onPostExecute(RestApiResult<AdCreativeDId> data) {
		super.onPostExecute(data);
		Message message = detailActivity.handler.obtainMessage();
		message.what = 1004;
		message.obj = data.getValue();
		if (data.getError() == null) {
			message.arg1 = 1006;
		} else {
			message.arg1 = 1005;
		}
		message.sendToTarget();
	}
}
