/*
 * Item-click handler whose positions index SearchResult.recommendList. The tapped item's word
 * fills the input and becomes the keyword. The web container then replaces the recommendation and
 * suggestion views and the keyboard closes. The same search URL as the editor action is built,
 * loaded and logged.
 */
package com.prirenia.search;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.prirenia.util.information.DeviceInfoProvider;
import com.prirenia.util.information.InfoConfig;

import java.net.URLEncoder;

class SuggestionClickListener implements AdapterView.OnItemClickListener {
	final SearchResult searchResult;

	SuggestionClickListener(SearchResult searchResult) {
		this.searchResult = searchResult;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position must be a valid index into recommendList, so the clicked view's adapter has to
		// hold this same list.
		searchResult.searchInput.setText(searchResult.recommendList.get(position).getWord());
		searchResult.keyword = searchResult.recommendList.get(position).getWord();

		searchResult.recommendContainer.setVisibility(View.GONE);
		searchResult.webContainer.setVisibility(View.VISIBLE);
		searchResult.autoSearchListView.setVisibility(View.GONE);

		InputMethodManager imm = (InputMethodManager) (searchResult.getSystemService(Context.INPUT_METHOD_SERVICE));
		imm.hideSoftInputFromWindow(searchResult.cancelButton.getWindowToken(), 0);

		try {
			searchResult.searchUrl = InfoConfig.searchHost + "s?from="
					+ InfoConfig.searchFrom
					+ "&word="
					+ URLEncoder.encode(searchResult.keyword, "utf8") + "&uid="
					+ SearchResult.md5(DeviceInfoProvider.getInstance(searchResult.getApplicationContext()).getAppKey());
		} catch (Exception e) {
			// If encoding throws, the raw keyword goes into the URL.
			searchResult.searchUrl = InfoConfig.searchHost + "s?from=" + InfoConfig.searchFrom + "&word=" + searchResult.keyword
					+ "&uid="
					+ SearchResult.md5(DeviceInfoProvider.getInstance(searchResult.getApplicationContext()).getAppKey());
		}

		searchResult.webView.loadUrl(searchResult.searchUrl);
		searchResult.uploadSearchLog(searchResult.keyword);
	}
}
