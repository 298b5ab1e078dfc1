/*
 * REST task for the download-status report whose only completion work is registering the adapter's
 * download-complete and package receivers. It does this whether or not the report succeeded.
 */
package com.prirenia.view;

import com.prirenia.api.RestApiTask;
import com.prirenia.beans.RestApiResult;
import com.prirenia.beans.WallApkStatus;

// 地址：保存接收下载状态到自己服务器
class WallApkStatusTask extends RestApiTask<WallApkStatus> {
	final AdListAdapter adapter;

	WallApkStatusTask(AdListAdapter adapter, Class<WallApkStatus> valueClass, String method) {
		super(valueClass, method);
		this.adapter = adapter;
	}

	@Override
	protected void onPostExecute(RestApiResult<WallApkStatus> restApiResult) {
		super.onPostExecute(restApiResult);
		adapter.registerReceivers();// 注册下载完成和安装包存在回调监听
	}

}
