/*
 * Background task that posts a display request for one creative and reads the DId the server
 * returns. params[0] must be JSON text with an "r" region key. The body is built the same way as
 * in AdListAdapter.uploadTraffic. On completion it sends what 1004 to the given handler, with arg1
 * set to 1006 or 1005 and the DId in obj.
 */
package com.prirenia.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import com.prirenia.api.ApiUrls;
import com.prirenia.util.LogUtil;
import com.prirenia.util.information.DeviceInfo;
import com.prirenia.util.network.HttpHelper;

/**
 * 地址：用户是广告点击,返回ADId,以备检测dId是否有效
 */

public class DetailDIdTask extends AsyncTask<String, Void, Boolean> {
	Context context;
	String detailDId;
	Handler handler;
	String dId;
	int creativeId;

	public DetailDIdTask(Context context, Handler handler, String dId, int creativeId) {
		this.context = context;
		this.handler = handler;
		this.dId = dId;
		this.creativeId = creativeId;

	}

	@Override
	protected Boolean doInBackground(String... params) {
		String dData = "";
		String url = "";
		try {
			JSONObject json = new JSONObject(params[0]);
			String region = json.getString("r");
			String deviceInfo = DeviceInfo.buildRequestData(context, region, 8, 1);
			// Drops the opening brace of the device JSON so its fields continue the object that
			// starts with DId and ACId.
			String deviceFields = deviceInfo.substring(1);
			dData = "{\"DId\":\"" + dId + "\",\"ACId\":" + creativeId + "," + deviceFields;
			url = new ApiUrls(false).getAdDisplayUrl() + "?ts=" + System.currentTimeMillis();
			String response = HttpHelper.post(dData, url);
			// An empty reply counts as failure; a reply without a "DId" key throws and is caught
			// below, also giving false.
			if (response.length() != 0) {
				JSONObject responseJson = new JSONObject(response);
				detailDId = responseJson.getString("DId");
				LogUtil.debug("detailDId:" + detailDId);
				return true;
			} else {
				return false;
			}
		} catch (final Exception e) {
			e.printStackTrace();
			LogUtil.error("异常");
			return false;
		}

	}

	protected void onPostExecute(final Boolean result) {
		super.onPostExecute(result);
		Message msg = handler.obtainMessage();
		msg.what = 1004;
		// detailDId stays null on any failure, so obj is null whenever arg1 is 1005 because of an
		// exception or an empty reply.
		msg.obj = detailDId;
		if (result) {
			msg.arg1 = 1006;
		} else {
			msg.arg1 = 1005;
		}
		msg.sendToTarget();
	}

}
