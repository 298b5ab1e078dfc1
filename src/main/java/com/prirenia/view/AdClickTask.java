/*
 * REST task that reports the outcome of the ad-click request to the adapter's handler. The decoded
 * value travels in obj, and arg1 is 1009 on success or 1010 when the result carries an error.
 */
package com.prirenia.view;

import android.os.Message;

import com.prirenia.beans.AdCreativeDId;
import com.prirenia.beans.RestApiResult;
import com.prirenia.api.RestApiTask;

//地址:用户是广告点击，返回ADId,以备检测dId是否有效
 class AdClickTask extends RestApiTask<AdCreativeDId> {
	 final AdListAdapter adapter;

	 AdClickTask(AdListAdapter adapter, Class<AdCreativeDId> valueClass, String method) {
		super(valueClass, method);
		this.adapter = adapter;
	}

	@Override
	protected void onPostExecute(RestApiResult<AdCreativeDId> restApiResult) {
		super.onPostExecute(restApiResult);
		Message msg = adapter.handler.obtainMessage();
		msg.obj = restApiResult.getValue(); 
		// A null error counts as success, so a result with no error but no value still yields
		// 1009.
		if(restApiResult.getError() == null){
			msg.arg1 = 1009;
		}else{
			msg.arg1 = 1010;
		}
		msg.sendToTarget();
	}
	
}
