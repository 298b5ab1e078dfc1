/*
 * REST task that reports the traffic-upload outcome to the adapter's handler as what 1004. arg1 is
 * 1006 when the result has no error and 1005 otherwise, and the decoded value travels in obj.
 */
package com.prirenia.view;

import android.os.Message;

import com.prirenia.beans.AdCreativeDId;
import com.prirenia.beans.RestApiResult;
import com.prirenia.api.RestApiTask;

// 地址：用户是广告点击,返回ADId,以备检测dId是否有效
class TrafficUploadTask extends RestApiTask<AdCreativeDId> {
	final AdListAdapter adapter;

	TrafficUploadTask(AdListAdapter adapter, Class<AdCreativeDId> valueClass, String method) {
		super(valueClass, method);
		this.adapter = adapter;
	}

	@Override
	protected void onPostExecute(RestApiResult<AdCreativeDId> restApiResult) {
		super.onPostExecute(restApiResult);
		Message msg = adapter.handler.obtainMessage();
		// Uses the same what and arg1 codes as DetailDIdTask, so a receiver cannot tell the two
		// sources apart by code.
		msg.what = 1004;
		msg.obj = restApiResult.getValue();
		if (restApiResult.getError() == null) {
			msg.arg1 = 1006;
		} else {
			msg.arg1 = 1005;
		}
		msg.sendToTarget();
	}

}
