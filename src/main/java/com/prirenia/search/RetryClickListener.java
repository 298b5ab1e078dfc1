/*
 * Click handler for the retry action of SearchResult: it hides the network-error view, then either
 * reloads the stored search URL and logs the keyword when a network is available, or shows the
 * error view again.
 */
package com.prirenia.search;

import android.view.View;

import com.prirenia.util.network.NetworkChecker;

class RetryClickListener implements View.OnClickListener {
	final SearchResult searchResult;

	RetryClickListener(SearchResult searchResult) {
		this.searchResult = searchResult;
	}

	public void onClick(View v) {
		searchResult.netErrorView.setVisibility(View.GONE);

		if (NetworkChecker.isNetworkAvailable(searchResult)) {
			searchResult.webContainer.setVisibility(View.VISIBLE);
			searchResult.webView.loadUrl(searchResult.searchUrl);
			searchResult.uploadSearchLog(searchResult.keyword);
		} else {
			searchResult.netErrorView.setVisibility(View.VISIBLE);
		}
	}
}
