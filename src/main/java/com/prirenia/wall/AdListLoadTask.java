/*
 * Runs the ad-list REST call and hands the result to MainActivity's handler as message 1003, with
 * the decoded AdCreativeList in obj and arg1 set to 1006 without an error and 1005 with one.
 */
package com.prirenia.wall;

import android.os.Message;

import com.prirenia.api.RestApiTask;
import com.prirenia.beans.AdCreativeList;
import com.prirenia.beans.RestApiResult;

class AdListLoadTask extends RestApiTask<AdCreativeList> {

	final MainActivity mainActivity;

	AdListLoadTask(MainActivity mainActivity, Class<AdCreativeList> clz,
			String method) {
		super(clz, method);
		this.mainActivity = mainActivity;
	}

	@Override
	protected void onPostExecute(RestApiResult<AdCreativeList> data) {
		super.onPostExecute(data);
		Message msg = mainActivity.handler.obtainMessage();
		msg.what = 1003;
		msg.obj = data.getValue();
		if (data.getError() == null) {
			msg.arg1 = 1006;
		} else {
			msg.arg1 = 1005;
		}
		msg.sendToTarget();
	}
}
