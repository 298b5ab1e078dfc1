/*
 * Reacts to the codes posted by the detail tasks: 1004 shows content, 1005 starts another click
 * report, 1009 and 1010 only log, and 10 re-enables both download buttons and stores the
 * download's URI in prefs under the ad title.
 */
package com.prirenia.wall;

import android.os.Handler;
import android.os.Message;

import com.prirenia.util.LogUtil;
import com.prirenia.util.network.DownloadHelper;

class DetailHandler implements Handler.Callback {

	final DetailActivity detailActivity;

	DetailHandler(DetailActivity detailActivity) {
		this.detailActivity = detailActivity;
	}

	@Override
	public boolean handleMessage(Message message) {
		if (message.what == 1004) {
			// Both branches show content, so the arg1 set by AdDetailTask does not change what the
			// screen does.
			if (message.arg1 == 1006) {
				detailActivity.showContent(true);
			} else {
				detailActivity.showContent(true);
			}
		} else if (message.what == 1005) {
			// Caps click reporting. AdClickReportTask counts each attempt in clickReportAttempts, so
			// retries stop after a few tries.
			if( detailActivity.clickReportAttempts <= 5 ){
				new AdClickReportTask(detailActivity).execute();
			}
		} else if (message.what == 1009) {
			LogUtil.log("下载发送服务器成功");
		} else if (message.what == 1010) {
			LogUtil.log("下载发送服务器失败");
		} else if (message.what == 10) {
			detailActivity.downloadButton.setClickable(true);
			detailActivity.bottomDownloadButton.setClickable(true);
			String uriString = DownloadHelper.getInstance(detailActivity.getApplicationContext()).getDownloadUri(detailActivity.downloadId);
			LogUtil.log("uriString:" + uriString + ",11z:" + detailActivity.adCreative.getTitle());
			// Keyed by the ad title, so two ads with the same title overwrite each other's stored
			// URI.
			detailActivity.prefs.edit().putString(detailActivity.adCreative.getTitle(), uriString).apply();
			LogUtil.debug("文件名：" + detailActivity.prefs.getString(detailActivity.adCreative.getTitle(), "First"));
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}
}
