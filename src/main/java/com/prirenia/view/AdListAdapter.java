/*
 * Builds each ad-wall list row in code and wires its button: ads whose package is installed get a
 * launch button, and the others get a download button. Both listeners call back into the adapter's
 * package-private methods. Those methods start REST tasks whose callbacks post to the shared
 * handler or register the download and package receivers. The download id, the id-to-title map and
 * the preferences are shared with DownloadClickListener and AdMessageHandler. phoneInfo must be
 * JSON text carrying the keys each request reads.
 */
package com.prirenia.view;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirenia.api.ApiUrls;
import com.prirenia.api.RestApiTask;
import com.prirenia.beans.AdCreative;
import com.prirenia.beans.AdCreativeDId;
import com.prirenia.beans.WallApkStatus;
import com.prirenia.util.LogUtil;
import com.prirenia.util.cache.ImageLoader;
import com.prirenia.util.information.DeviceInfo;
import com.prirenia.util.information.InstalledAppsHelper;
import com.prirenia.util.view.AssetDrawables;
import com.prirenia.util.view.DensityUtil;
import com.prirenia.util.view.RoundRectDrawables;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdListAdapter extends BaseAdapter {

	Context context;
	List<AdCreative> ads;
	private ImageLoader imageLoader;
	/**
	 * Sent as the DId field in both the click body and the traffic body.
	 */
	private String dId;
	private PackageManager packageManager;
	String phoneInfo;
	/**
	 * Maps a download id, written as a decimal string, to the ad title; AdMessageHandler uses it
	 * to name the finished file in prefs and toasts.
	 */
	Map<String, String> downloadNames = new HashMap<String, String>();
	/**
	 * Holds only the most recently enqueued download id; each new enqueue overwrites it.
	 */
	long downloadId;
	/**
	 * Built with the no-argument Handler constructor, so the adapter must be created on a thread
	 * with a Looper, and messages are handled there.
	 */
	Handler handler = new AdMessageHandler(this);
	/**
	 * Stays null until a DownloadClickListener click assigns it; AdMessageHandler case 10
	 * dereferences it.
	 */
	SharedPreferences prefs;

	// ListView广告内容，以代码构建条目布局
	@Override
	public View getView(final int i, View view, ViewGroup viewgroup) {
		LinearLayout linearlayout;
		ViewHolder viewholder;
		// A fresh row is built only when the list offers no recycled view; recycled rows reuse the
		// views stored in their ViewHolder tag.
		if (view == null) {
			linearlayout = new LinearLayout(context);
			linearlayout.setLayoutParams(new android.widget.AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			linearlayout.setOrientation(LinearLayout.HORIZONTAL);// 横向水平显示
			linearlayout.setGravity(Gravity.CENTER_VERTICAL);// 垂直居中
			linearlayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);// 防止listView抢焦点
			// Row padding of 5 dip, converted to pixels by DensityUtil.
			int j = DensityUtil.dip2px(context, 5F);
			linearlayout.setPadding(j, j, j, j);
			// 显示图片区
			RecyclingImageView recyclingimageview = new RecyclingImageView(context);
			int k = DensityUtil.dip2px(context, 48F);
			recyclingimageview.setLayoutParams(new android.widget.AbsListView.LayoutParams(k, k));
			recyclingimageview.setImageDrawable(AssetDrawables.loadAssetDrawable(context, "ad_empty_photo.png"));
			linearlayout.addView(recyclingimageview);

			RelativeLayout relativelayout = new RelativeLayout(context);
			relativelayout.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			TextView textview = new TextView(context);// 标题
			textview.setSingleLine();
			// The fixed ids 13, 14 and 15 let RelativeLayout rules refer to siblings; the summary
			// is placed below id 13.
			textview.setId(13);
			textview.setTextSize(15F);
			textview.setTextColor(Color.BLACK);
			textview.setTypeface(null, Typeface.BOLD);
			android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(
					new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutparams.topMargin = DensityUtil.dip2px(context, 1F);
			layoutparams.leftMargin = DensityUtil.dip2px(context, 5F);
			relativelayout.addView(textview, layoutparams);

			TextView textview1 = new TextView(context);// 摘要
			textview1.setEms(13);
			textview1.setId(15);
			textview1.setSingleLine();
			textview1.setTextSize(13F);
			textview1.setTextColor(Color.BLACK);
			android.widget.RelativeLayout.LayoutParams layoutparams1 = new android.widget.RelativeLayout.LayoutParams(
					new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutparams1.addRule(RelativeLayout.BELOW, 13);
			layoutparams1.topMargin = DensityUtil.dip2px(context, 3F);
			layoutparams1.leftMargin = DensityUtil.dip2px(context, 5F);
			relativelayout.addView(textview1, layoutparams1);

			TextView downloadButton = new TextView(context);// 下载按钮
			downloadButton.setId(14);
			downloadButton.setTextSize(13F);
			downloadButton.setText("下载");
			downloadButton.setTextColor(Color.WHITE);
			downloadButton.setGravity(Gravity.CENTER);
			RoundRectDrawables.createRoundRect(Color.parseColor("#FC9D03"), 6F);
			downloadButton.setBackgroundDrawable(createButtonDrawable());
			android.widget.RelativeLayout.LayoutParams layoutparams2 = new android.widget.RelativeLayout.LayoutParams(
					new android.view.ViewGroup.LayoutParams(DensityUtil.dip2px(context, 50F), DensityUtil.dip2px(context, 30F)));
			layoutparams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			layoutparams2.topMargin = DensityUtil.dip2px(context, 8F);
			layoutparams2.rightMargin = DensityUtil.dip2px(context, 5F);
			relativelayout.addView(downloadButton, layoutparams2);

			linearlayout.addView(relativelayout);

			viewholder = new ViewHolder();
			viewholder.icon = recyclingimageview;
			viewholder.title = textview;
			viewholder.summary = textview1;
			viewholder.button = downloadButton;
			linearlayout.setTag(viewholder);

		} else {
			linearlayout = (LinearLayout) view;
			viewholder = (ViewHolder) linearlayout.getTag();
		}

		// Runs for new and recycled rows alike, so every bind starts from the placeholder.
		viewholder.icon.setTag("");// 无72图标时显示占位图,而不是复用行的旧图标
		viewholder.icon.setImageDrawable(AssetDrawables.loadAssetDrawable(context, "ad_empty_photo.png"));
		// Every image whose width string ends in "72" starts a load, so a width of "172" matches
		// too; if none matches, the placeholder stays.
		for (int index = 0; index < ads.get(i).getImageList().size(); index++) {
			if (ads.get(i).getImageList().get(index).getWidth().endsWith("72"))// 寻找72*72的广告图标
			{
				this.imageLoader.displayImage(viewholder.icon, ads.get(i).getImageList().get(index).getUrl(), AssetDrawables.loadAssetDrawable(context, "ad_empty_photo.png"));
			}
		}
		/**
		 * 1.检查ads.get(i).getPackageName()在已安装列表里是否存在，如果存在，下载按钮变为试玩按钮，试玩操作为启动该应用
		 * 2.如果不存在，下载按钮变为下载
		 */
		if (! isInstalled(ads.get(i).getPackageName())) {
			// Chosen by isInstalled, which scans the installed package list on every bind.
			viewholder.button.setText("下载");
			viewholder.button.setTextColor(Color.BLACK);
			viewholder.button.setBackgroundDrawable(createButtonDrawable());
			// The listener captures the position, so a recycled row gets a new listener for its
			// current ad.
			viewholder.button.setOnClickListener(new DownloadClickListener(this, i));

		} else {
			viewholder.button.setText("试玩");
			viewholder.button.setTextColor(Color.BLACK);

			// 设置Shape，间接设置圆角button
			GradientDrawable gd = RoundRectDrawables.createRoundRect(Color.parseColor("#00FF00"), 6F);
			viewholder.button.setBackgroundDrawable(gd);
			viewholder.button.setOnClickListener(new LaunchClickListener(this, i));
		}

		viewholder.title.setText(ads.get(i).getTitle());
		viewholder.summary.setText(ads.get(i).getSummary());

		// Position 0 is the first row, so rows alternate starting with white.
		if (i % 2 == 0) {
			linearlayout.setBackgroundColor(Color.parseColor("#FFFFFF"));// 偶数行显示白色
		} else {
			linearlayout.setBackgroundColor(Color.parseColor("#F9F9F9"));// 奇数行显示灰色
		}
		return linearlayout;
	}

	// 下载按钮creat背景shape & 圆角
	private StateListDrawable createButtonDrawable() {
		// Pressed, focused, or both show the green shape; the empty state set last matches
		// everything else, so it must stay after the others.
		StateListDrawable bg = new StateListDrawable();
		GradientDrawable normal = RoundRectDrawables.createRoundRect(Color.parseColor("#FFCC07"), 6F);
		GradientDrawable pressed = RoundRectDrawables.createRoundRect(Color.parseColor("#229801"), 6F);

		// pressed
		bg.addState(new int[] { android.R.attr.state_pressed }, pressed);
		// focused
		bg.addState(new int[] { android.R.attr.state_focused }, pressed);
		// pressed + focused
		bg.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_focused }, pressed);
		// default
		bg.addState(new int[] {}, normal);
		return bg;
	}

	/**
	 * 判断安装软件包名是否存在
	 */
	private boolean isInstalled(String packageName) {
		
		packageManager = context.getPackageManager();

		// The full installed list is fetched on each call, and a match is a whole-string equality
		// on the application package name.
		List<PackageInfo> installedPackages = InstalledAppsHelper.getInstalledPackages(context);
		LogUtil.debug("试玩：" + packageName);
		// A null or empty package name is never treated as installed, so such ads always show the
		// download button.
		if (packageName != null && !packageName.isEmpty()) {
			for (int i = 0; i < installedPackages.size(); i++) {
				PackageInfo packageInfo = installedPackages.get(i);
				if (packageInfo.applicationInfo.packageName.equals(packageName)) {
					LogUtil.debug("已安装：" + packageName + packageInfo.applicationInfo.packageName);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 启动应用.确认包名与MainActivity存在时，可启动
	 */
	void launchApp(String packageStr, String mainActivityStr) {
		// Both the package and the activity class name are required, because the intent targets an
		// explicit component.
		if (TextUtils.isEmpty(mainActivityStr) || TextUtils.isEmpty(packageStr)) {
			Toast.makeText(context, "mainActivity错误,运行异常", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ComponentName cn = new ComponentName(packageStr, mainActivityStr);
			intent.setComponent(cn);
			context.startActivity(intent);
			LogUtil.debug("6");
		}
	}

	/**
	 * phoneInfo is read as JSON later: "k" and "id1" by reportDownload, "r" by uploadTraffic and
	 * "k" by DownloadClickListener.
	 */
	public AdListAdapter(Context context, List<AdCreative> list, String phoneInfo, String dId) {
		this.context = context;
		ads = list;
		this.phoneInfo = phoneInfo;
		this.dId = dId;
		imageLoader = new ImageLoader();
	}

	@Override
	public int getCount() {

		// Both branches return ads.size(), so an empty list gives 0; ads must not be null.
		if (ads.size() != 0) {
			return ads.size();
		} else {
			return 0;
		}

	}

	@Override
	public Object getItem(int position) {
		// No ad object is exposed through the adapter; the listeners read ads by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	static class ViewHolder {
		RecyclingImageView icon;
		TextView title;
		TextView summary;
		TextView button;
	}

	// 安装包添加/移除回调
	BroadcastReceiver packageReceiver = new PackageReceiver(this);

	// 下载完成回调接口
	BroadcastReceiver downloadCompleteReceiver = new DownloadCompleteReceiver(this);

	// 下载状态反馈接口
	void reportDownload(int position) {

		// When this task finishes, WallApkStatusTask calls registerReceivers, whether or not the
		// report succeeded.
		RestApiTask<WallApkStatus> restApiTask = new WallApkStatusTask(this, WallApkStatus.class, "POST");
		try {
			JSONObject json = new JSONObject(phoneInfo);
			LogUtil.debug("下载上传地址：" + new ApiUrls(false).getSaveWallApkStatusUrl() + json.getString("k") + "/" + json.getString("id1") + "/"
					+ ads.get(position).getId());
			// Posts an empty body to the status URL plus k, id1 and the ad id; for example k
			// "abc", id1 "7" and ad id 42 give the base plus "abc/7/42". If phoneInfo lacks a key,
			// the exception is printed and nothing is sent.
			restApiTask.execute("", new ApiUrls(false).getSaveWallApkStatusUrl() + json.getString("k") + "/" + json.getString("id1") + "/"
					+ ads.get(position).getId());

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 注册下载完成和安装包存在回调监听
	void registerReceivers() {
		context.registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package add and remove broadcasts carry a package: data URI, so the filter only matches
		// them once this scheme is added.
		filter.addDataScheme("package");
		context.registerReceiver(packageReceiver, filter);
	}

	// 点击广告后上传点击信息至服务器
	void reportClick() {

		RestApiTask<AdCreativeDId> restApiTask = new AdClickTask(this, AdCreativeDId.class, "POST");

		// The id is spliced in unescaped; a null dId becomes the text "null" inside the quotes,
		// giving {"DId":"null"}.
		String dData = "{\"DId\":\"" + dId + "\"}";
		// The ts query parameter carries the current time in milliseconds, so every request URL
		// differs.
		String url = new ApiUrls(false).getAdClickUrl() + "?ts=" + System.currentTimeMillis();
		LogUtil.debug(dData + "," + url);

		restApiTask.execute(dData, url);
	}

	// 定量计费上传流量
	void uploadTraffic(int position) {
		RestApiTask<AdCreativeDId> restTask = new TrafficUploadTask(this, AdCreativeDId.class, "POST");
		String dData = null;

		try {
			JSONObject json = new JSONObject(phoneInfo);
			String region = json.getString("r");
			// phoneInfo must contain "r", which is passed as the region to the device-data
			// builder.
			String deviceInfo = DeviceInfo.buildRequestData(context, region, 8, 1);

			String deviceFields = deviceInfo.substring(1);
			// Relies on deviceInfo being JSON object text: substring(1) drops its opening brace,
			// so its fields and closing brace finish the object begun here. For example, {"a":1}
			// with dId "d" and ad id 5 gives {"DId":"d","ACId":5,"a":1}.
			dData = "{\"DId\":\"" + dId + "\",\"ACId\":" + ads.get(position).getId() + "," + deviceFields;
			String url = new ApiUrls(false).getAdDisplayUrl() + "?ts=" + System.currentTimeMillis();
			LogUtil.debug("流量上传地址：" + url);
			restTask.execute(dData, url);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
