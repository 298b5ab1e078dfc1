/*
 * Keeps the browser activity's loading state and toolbar in step with page loads. When a page
 * starts, it hides the web view, shows the indicator and swaps the reload icon to its variant-2
 * image. When the page finishes, it does the reverse and picks the back and forward icons from the
 * web view's history. It relies on buildLayout having set every field it touches.
 */
package com.prirenia.advertisement;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prirenia.util.view.AssetDrawables;

class ToolbarWebViewClient extends WebViewClient
{
	final AdWebViewActivity activity;

	ToolbarWebViewClient (AdWebViewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon)
	{
		activity.reloadButton.setImageDrawable(AssetDrawables.loadAssetDrawable(activity.getApplicationContext(), "btn_reload2.png"));
		// GONE hides the web view while the loading indicator fills the frame.
		activity.webView.setVisibility(View.GONE);
		activity.progressLayout.setVisibility(View.VISIBLE);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		activity.progressLayout.setVisibility(View.GONE);
		activity.webView.setVisibility(View.VISIBLE);

		// 设置后退按钮
		if (activity.webView.canGoBack())
			activity.goBackButton.setImageDrawable(AssetDrawables.loadAssetDrawable(activity.getApplicationContext(), "btn_GoBack1.png"));
		else
			activity.goBackButton.setImageDrawable(AssetDrawables.loadAssetDrawable(activity.getApplicationContext(), "btn_GoBack2.png"));

		// 设置前进按钮
		if (activity.webView.canGoForward())
			activity.goForwardButton.setImageDrawable(AssetDrawables.loadAssetDrawable(activity.getApplicationContext(), "btn_Forward1.png"));
		else
			activity.goForwardButton.setImageDrawable(AssetDrawables.loadAssetDrawable(activity.getApplicationContext(), "btn_Forward2.png"));

		// Restores the reload icon that was swapped when the page started.
		activity.reloadButton.setImageDrawable(AssetDrawables.loadAssetDrawable(activity.getApplicationContext(), "btn_Reload1.png"));
		super.onPageFinished(view, url);
	}
}
