/*
 * Exposes methods to the ad page's JavaScript. They download an app, open a link in a popup, the
 * current view or the built-in browser activity, open the dialer, or compose an SMS. Each of these
 * then posts a click report for the current ad id. The report runs as an asynchronous REST task,
 * and its outcome comes back as a message on this object's handler. JavaScript-bridge calls arrive
 * off the UI thread, so view work is posted to the container or web view.
 */
package com.prirenia.advertisement;

import com.prirenia.api.ApiUrls;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.prirenia.api.RestApiTask;
import com.prirenia.beans.AdInfo;
import com.prirenia.util.LogUtil;
import com.prirenia.util.network.DownloadHelper;

public final class AdClickBridge
{
	/**
	 * 当前广告使用的WebView对象
	 */
	private WebView webView;

	/**
	 * 父控件
	 */
	private ViewGroup container;

	/**
	 * 上下文对象
	 */
	private Context context;
	/**
	 * Initial scale given to popup web views, chosen in the constructor from the screen
	 * orientation. Any orientation other than landscape or portrait keeps 1.
	 */
	private int initialScale = 1;

	/**
	 * Ad id placed in every click report. It stays null until setDId is called, and concatenation
	 * then writes the text null into the body.
	 */
	private String did;

	/**
	 * Receives the 1009 or 1010 message posted when a click report finishes.
	 */
	Handler handler = new Handler(new ClickReportHandler (this));

	public void setDId (String did)
	{
		this.did = did;
	}

	/**
	 * 构建一个广告点击控制器。
	 */
	public AdClickBridge (Context context, WebView webView, ViewGroup container)
	{
		this.context = context;
		this.webView = webView;
		this.container = container;

		// 获取当前设备的显示类型进行设置
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			this.initialScale = 39;
		else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			this.initialScale = 57;
	}

	/**
	 * 下载应用程序。
	 * 
	 * @param url HTTP协议下载地址。
	 * @param fileName 保存的文件名称。
	 */
	@JavascriptInterface
	public void onDownloadApp (String url, String fileName)
	{
		DownloadHelper.getInstance(context).enqueue(url, fileName);
		reportClick();
	}

	/**
	 * 构建新的浮动窗口。
	 * 
	 * @param url 新窗口打开的链接显示。
	 */
	@JavascriptInterface
	public void onCreateNewWindow (String url)
	{
		// Without a parent view the popup has nothing to anchor to, so the call ends here and no
		// click is reported.
		if (container == null)
			return;

		PopupWindow popupWindow = new PopupWindow(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		// The popup's web view must be built on the UI thread, so that work is posted to the
		// container. The click report is sent without waiting for it.
		container.post(() -> showPopupWindow(popupWindow, url));
		reportClick();
	}

	/**
	 * 显示浮动窗口。
	 * 
	 * @param url 要显示的页面链接URL
	 */
	private void showPopupWindow (PopupWindow popupWindow, String url)
	{
		WebView popupWebView = new WebView(context);
		WebSettings settings = popupWebView.getSettings();
		settings.setDefaultTextEncodingName("utf-8");
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setSupportMultipleWindows(false);
		popupWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// Uses the orientation-based scale chosen in the constructor.
		popupWebView.setInitialScale(initialScale);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		popupWindow.setContentView(popupWebView);

		popupWebView.setWebViewClient(new PopupWebViewClient (this));
		popupWebView.setWebChromeClient(new PopupChromeClient (this));

		popupWebView.setFocusable(true);
		popupWebView.setFocusableInTouchMode(true);

		// The back key steps through the popup's own history first and dismisses the popup only
		// when no history is left.
		popupWebView.setOnKeyListener(new PopupKeyListener (this, popupWebView, popupWindow));
		popupWebView.loadUrl(url);

		if (popupWindow != null)
			popupWindow.showAtLocation(container, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * 在当前浏览器中加载链接。
	 * 
	 * @param url 要打开的页面连接
	 */
	@JavascriptInterface
	public void onLoadLink (String url)
	{
		// loadUrl must run on the web view's thread, so it is posted rather than called from the
		// JavaScript bridge thread.
		webView.post(() -> webView.loadUrl(url));
		reportClick();
	}

	/**
	 * 调用内置的浏览器解析链接
	 * 
	 * @param url 页面链接
	 */
	@JavascriptInterface
	public void onCallBrowser (String url)
	{
		// Opens the link in the package's browser activity, which reads it from the "URL" extra.
		Intent intent = new Intent (context, AdWebViewActivity.class);
		intent.putExtra("URL", url);

		context.startActivity(intent);
		reportClick();
	}

	/**
	 * 拨打电话号码
	 * 
	 * @param number 电话号码
	 */
	@JavascriptInterface
	public void onCallPhone (String number)
	{
		// ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));

		context.startActivity(intent);
		reportClick();
	}

	/**
	 * 调用发送短信。
	 * 
	 * @param number 接收短信的号码
	 * @param sms 短信内容
	 */
	@JavascriptInterface
	public void onSendMsm (String number, String sms)
	{
		// 传送的电话号码并添加到发短信的Intent上。
		Uri smsToUri = Uri.parse("smsto:" + number);

		// 构建跳转到系统的发送短信功能
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);

		// 添加短信内容到Intent上
		intent.putExtra("sms_body", sms);

		context.startActivity(intent);
		reportClick();
	}

	/**
	 * The JSON body is built by concatenation, so id abc gives {"DId":"abc"}. The current time in
	 * milliseconds is appended to the URL as ts.
	 */
	private void reportClick ()
	{
		RestApiTask<AdInfo> task = new AdClickCallback (this, AdInfo.class, "POST");
		LogUtil.log("随便：" + "{\"DId\":\"" + did + "\"}");
		task.execute("{\"DId\":\"" + did + "\"}", new ApiUrls(false).getAdClickUrl() + "?ts=" + System.currentTimeMillis());
	}
}
