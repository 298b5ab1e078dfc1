/*
 * Posts a click report asynchronously and turns its result into a message for the bridge's
 * handler. The message is 1009 when no error came back and 1010 otherwise, with the returned value
 * attached.
 */
package com.prirenia.advertisement;

import android.os.Message;

import com.prirenia.api.RestApiTask;
import com.prirenia.beans.AdInfo;
import com.prirenia.beans.RestApiResult;

class AdClickCallback extends RestApiTask<AdInfo>
{
	final AdClickBridge bridge;

	AdClickCallback (AdClickBridge bridge, Class<AdInfo> type, String method)
	{
		super (type, method);
		this.bridge = bridge;
	}

	protected void handleResult (RestApiResult<AdInfo> result)
	{
		// The base class's completion handling runs before the message is built.
		super.onPostExecute(result);

		Message message = bridge.handler.obtainMessage();
		message.obj = result.getValue();
		if (result.getError() == null)
			message.what = 1009;
		else
			message.what = 1010;

		message.sendToTarget();
	}

	@Override
	protected void onPostExecute (RestApiResult<AdInfo> result)
	{
		handleResult(result);
	}
}
