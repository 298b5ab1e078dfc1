/*
 * Builds a MyWebView set up for page display: JavaScript, DOM storage, database and app cache are
 * on, zoom and scroll bars are off, and pages are laid out to their viewport and fitted to the
 * screen width. The view gets a MyWebViewClient bound to it and a plain WebChromeClient. On
 * Honeycomb or later it draws through a software layer.
 */
package com.prirenia.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import com.prirenia.util.network.NetworkChecker;

/**
 * 
 * WebView的工厂类，用于创建不同的webview
 * 
 */
public class WebViewFactory {
	
	@SuppressLint("NewApi")
	public static MyWebView createWebView(Context context) {
		MyWebView webView = new  MyWebView(context);
		WebSettings settings = webView.getSettings(); // 根据自己的需求，对页面的渲染大小、各种编码做相应处理
		settings.setDefaultTextEncodingName("utf-8");
		settings.setJavaScriptEnabled(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// The cache mode is chosen once, from the network state at creation. Offline, any cached
		// copy is used even if stale; online, the default rules apply.
		if (!NetworkChecker.isNetworkAvailable(context)) {
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}else {
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setAppCacheEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setSupportZoom(false);
		settings.setSupportMultipleWindows(false);
		settings.setUseWideViewPort(true); // viewport :
		// 解析页面的ViewPort meta标签，若不支持，则使用浏览器默认设定的
		settings.setLoadWithOverviewMode(true); // 宽度适应屏幕
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		// At 1 percent the scale falls below any page's minimum, so the view opens at its smallest
		// allowed zoom and shows the whole page width.
		webView.setInitialScale(1);
		// The view is returned hidden, so showing it is left to the caller.
		webView.setVisibility(View.GONE);
		webView.setWebViewClient(new MyWebViewClient(webView));// 设置 WebViewClient
										// 辅助WebView处理各种通知、请求事件的类
		settings.setDefaultTextEncodingName("utf-8"); // 设置默认的字符编码
		webView.setWebChromeClient(new WebChromeClient()); // 设置辅助WebView来处理Javascript对话框、网站图标、网站Title、加载进度等
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);
		if (SdkVersionChecker.isHoneycombOrLater()) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		return webView;
	}
}
