/*
 * Runs a search when a history row is tapped: it puts the query in the input box, hides the
 * hot-word and suggestion lists, shows the web view, hides the keyboard, loads the search URL and
 * logs the query.
 */
package com.prirenia.search;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.prirenia.util.information.DeviceInfoProvider;
import com.prirenia.util.information.InfoConfig;

import java.net.URLEncoder;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

	final SearchResult searchResult;
	
	SearchItemClickListener(SearchResult searchResult)
	{
		this.searchResult = searchResult;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes historyList, so that list must match what the adapter is showing.
		searchResult.searchInput.setText(searchResult.historyList.get(position)
				.getSearchInfo());
		searchResult.keyword = searchResult.historyList.get(position)
				.getSearchInfo();
	
		searchResult.recommendContainer.setVisibility(View.GONE);
		searchResult.webContainer.setVisibility(View.VISIBLE);
		searchResult.autoSearchListView.setVisibility(View.GONE);
		InputMethodManager imm = (InputMethodManager) searchResult
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchResult.searchInput.getWindowToken(), 0);
		// The keyword is URL-encoded as UTF-8, and the device id is passed through md5 before
		// being sent as uid.
		try {
			searchResult.searchUrl = InfoConfig.searchHost + "s?from="
					+ InfoConfig.searchFrom
					+ "&word="
					+ URLEncoder.encode(searchResult.keyword, "utf8")
					+ "&uid="
					+ SearchResult.md5(DeviceInfoProvider.getInstance(
							searchResult.getApplicationContext()).getDeviceId());
		} catch (Exception e) {
			// If encoding throws, the URL is built again with the raw, unencoded keyword.
			searchResult.searchUrl = InfoConfig.searchHost + "s?from="
					+ InfoConfig.searchFrom
					+ "&word="
					+ searchResult.keyword
					+ "&uid="
					+ SearchResult.md5(DeviceInfoProvider.getInstance(
							searchResult.getApplicationContext()).getDeviceId());
		}
		searchResult.webView.loadUrl(searchResult.searchUrl);
		searchResult.uploadSearchLog(searchResult.keyword);
	}

}
