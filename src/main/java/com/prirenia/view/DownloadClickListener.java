/*
 * Handles a download-button click according to a per-ad state kept in the "config" preferences
 * under the ad title. The first click starts a download and reports it, "doing" shows a toast, and
 * any other stored value is opened as an already downloaded file. Every click then uploads traffic
 * and reports the click.
 */
package com.prirenia.view;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.prirenia.util.LogUtil;
import com.prirenia.util.cache.BitmapDownloader;
import com.prirenia.util.network.DownloadHelper;
import com.prirenia.api.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

// 点击下载按钮，开始下载应用
class DownloadClickListener implements android.view.View.OnClickListener {
	final int position;
	final AdListAdapter adapter;

	DownloadClickListener(final AdListAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		// 初始化sharedpreference，读取下载状态
		adapter.prefs = this.adapter.context.getSharedPreferences("config",Context.MODE_PRIVATE);
		// Reads the state under the ad title: the default "First" means not yet downloaded.
		// AdMessageHandler case 10 later writes the downloaded URI under the same title, and that
		// value reaches the final else branch.
		String downloadState = adapter.prefs.getString(adapter.ads.get(this.position).getTitle(), "First");

		if (downloadState.equals("First")) {// 第一次点击
			if (BitmapDownloader.isGingerbreadOrLater()) {
				Toast.makeText(this.adapter.context, "开始为您下载应用" + adapter.ads.get(this.position).getTitle(), Toast.LENGTH_SHORT).show();
			}
			DownloadHelper dh = DownloadHelper.getInstance(this.adapter.context);
			// For target type 2 the URL is built from the base URL, "dist/", the ad id and
			// phoneInfo's "k"; for example, id 42 and k "abc" give the base plus "dist/42/abc".
			// Other types use the ad's own app URL.
			if (adapter.ads.get(this.position).getTargetType() == 2) {
				try {					

					LogUtil.debug("TargetType" + adapter.ads.get(this.position).getTargetType());
					JSONObject json = new JSONObject(adapter.phoneInfo);
					if (BitmapDownloader.isGingerbreadOrLater()) {
						// Only the enqueue path records an id and a name, so only these downloads
						// can be named when the completion message arrives. The download() path
						// leaves downloadId unchanged.
						adapter.downloadId = dh.enqueue(new ApiUrls(false).getBaseUrl() + "dist/" + adapter.ads.get(position).getId() + "/" + json.getString("k"), adapter.ads.get(this.position).getTitle());
						adapter.downloadNames.put(Long.toString(adapter.downloadId), adapter.ads.get(this.position).getTitle());
						LogUtil.debug("下载名称:" + Long.toString(adapter.downloadId) + "," + adapter.ads.get(this.position).getTitle() + "," + adapter.downloadNames.get(Long.toString(adapter.downloadId)));
						LogUtil.debug("下载服务器地址1："+ new ApiUrls(false).getBaseUrl() + "dist/" + adapter.ads.get(this.position).getId() + "/" + json.getString("k"));
					} else {
						dh.download(new ApiUrls(false).getBaseUrl() + "dist/" + adapter.ads.get(this.position).getId() + "/" + json.getString("k"));
						LogUtil.debug("下载服务器地址1："+ new ApiUrls(false).getBaseUrl() + "dist/" + adapter.ads.get(this.position).getId() + "/" + json.getString("k"));	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				if (BitmapDownloader.isGingerbreadOrLater()) {
					adapter.downloadId = dh.enqueue(this.adapter.ads.get(position).getAppUrl(), adapter.ads.get(this.position).getTitle());
					adapter.downloadNames.put(Long.toString(adapter.downloadId), adapter.ads.get(this.position).getTitle());
				} else {
					dh.download(this.adapter.ads.get(position).getAppUrl());
				}
			}
			// Runs only on the first-click path, even when the JSON parse above failed and no
			// download started.
			adapter.reportDownload(this.position);// 下载状态反馈接口

		} else if (downloadState.equals("doing")) {
			Toast.makeText(this.adapter.context, "正在为您下载应用" + this.adapter.ads.get(this.position).getTitle(), Toast.LENGTH_SHORT).show();
		} else {

			DownloadHelper.getInstance(this.adapter.context).openDownloaded(downloadState);
		}
		// Runs for every state, including "doing" and reopening a finished file.
		adapter.uploadTraffic(this.position);
		adapter.reportClick();

	}

}
