/*
 * Web view client that returns false for every URL, so the web view loads each link itself, in
 * place.
 */
package com.prirenia.advertisement;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AdWebViewClient extends WebViewClient
{
	final AdWebViewActivity activity;

	AdWebViewClient (AdWebViewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		return false;
	}
}
