package com.prirenia.advertisement;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of the bridge's pop-up page inside its own WebView.
 */
class PopupWebViewClient extends WebViewClient
{
	final AdClickBridge bridge;

	PopupWebViewClient (AdClickBridge bridge)
	{
		this.bridge = bridge;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// Returning false makes the WebView load the link itself instead of handing it to another
		// app.
		return false;
	}
}
