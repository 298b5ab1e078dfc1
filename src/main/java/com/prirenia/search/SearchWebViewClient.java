/*
 * Keeps the search screen's controls in step with the WebView. While a page loads it shows the
 * loading view and the btn_reload2 icon; when the page finishes it hides the loader, picks the
 * back and forward icons from canGoBack and canGoForward, and puts back the btn_Reload1 icon. On a
 * load error it blanks the page and swaps the web container for the network error view.
 */
package com.prirenia.search;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prirenia.util.view.AssetDrawables;

class SearchWebViewClient extends WebViewClient {

	final SearchResult searchResult;
	
	SearchWebViewClient(SearchResult searchResult)
	{
		super();
		this.searchResult = searchResult;
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		searchResult.reloadButton.setImageDrawable(AssetDrawables
				.loadAssetDrawable(searchResult.getApplicationContext(),
						"btn_reload2.png"));
		searchResult.loadingView.setVisibility(View.VISIBLE);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		searchResult.loadingView.setVisibility(View.GONE);
		// Icon 1 is set when that step is possible and icon 2 when it is not, for both back and
		// forward.
		if (searchResult.webView.canGoBack()) {
			searchResult.goBackButton.setImageDrawable(AssetDrawables
					.loadAssetDrawable(searchResult.getApplicationContext(),
							"btn_GoBack1.png"));
		} else {
			searchResult.goBackButton.setImageDrawable(AssetDrawables
					.loadAssetDrawable(searchResult.getApplicationContext(),
							"btn_GoBack2.png"));
		}
		if (searchResult.webView.canGoForward()) {
			searchResult.forwardButton.setImageDrawable(AssetDrawables
					.loadAssetDrawable(searchResult.getApplicationContext(),
							"btn_Forward1.png"));
		} else {
			searchResult.forwardButton.setImageDrawable(AssetDrawables
					.loadAssetDrawable(searchResult.getApplicationContext(),
							"btn_Forward2.png"));
		}
		searchResult.reloadButton.setImageDrawable(AssetDrawables
				.loadAssetDrawable(searchResult.getApplicationContext(),
						"btn_Reload1.png"));
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Loading an empty HTML document replaces whatever the WebView would otherwise show for
		// the failed page.
		searchResult.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		searchResult.webContainer.setVisibility(View.GONE);
		searchResult.netErrorView.setVisibility(View.VISIBLE);
	}

}
