/*
 * Logs whether a click report reached the server. The click callback posts 1009 for success and
 * 1010 for failure; other codes are ignored.
 */
package com.prirenia.advertisement;

import android.os.Handler;
import android.os.Message;

import com.prirenia.util.LogUtil;

class ClickReportHandler implements Handler.Callback
{
	final AdClickBridge bridge;

	ClickReportHandler (AdClickBridge bridge)
	{
		this.bridge = bridge;
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		if (msg.what == 1009)
			LogUtil.log("下载发送服务器成功");
		else if (msg.what == 1010)
			LogUtil.log("下载发送服务器失败");

		return false;
	}
}
