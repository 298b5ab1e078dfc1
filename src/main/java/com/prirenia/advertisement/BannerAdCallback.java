/*
 * Asynchronous ad request for the banner. On completion it posts message 1002 to the banner's
 * handler with the returned ad attached. arg1 is 60 when no error came back and 70 otherwise, and
 * the banner handler uses it to choose between showing the ad and reporting failure.
 */
package com.prirenia.advertisement;

import android.os.Message;

import com.prirenia.api.RestApiTask;
import com.prirenia.beans.AdInfo;
import com.prirenia.beans.RestApiResult;
import com.prirenia.util.LogUtil;

class BannerAdCallback extends RestApiTask<AdInfo>
{
	final AdBannerView banner;

	BannerAdCallback (AdBannerView banner, Class<AdInfo> type, String method)
	{
		super (type, method);
		this.banner = banner;
	}

	protected void handleResult (RestApiResult<AdInfo> result)
	{
		// The base class's completion handling runs before the message is built.
		super.onPostExecute(result);
		Message message = banner.handler.obtainMessage();
		message.what = 1002;
		message.obj = result.getValue();
		LogUtil.log("返回信息" + result.getValue());
		if (result.getError() == null)
			message.arg1 = 60;
		else
			message.arg1 = 70;

		message.sendToTarget();
	}

	@Override
	protected void onPostExecute (RestApiResult<AdInfo> result)
	{
		handleResult(result);
	}
}
