/*
 * Runs a search when the keyboard's search action fires in SearchResult's input field. It hides
 * the suggestion list and recommendation panel, shows the web container and closes the soft
 * keyboard. It then builds the search URL from InfoConfig.searchHost, InfoConfig.searchFrom, the
 * keyword and the MD5 of the app key, loads it and logs the keyword.
 */
package com.prirenia.search;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.prirenia.util.information.DeviceInfoProvider;
import com.prirenia.util.information.InfoConfig;

import java.net.URLEncoder;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchResult searchResult;

	SearchEditorActionListener(SearchResult searchResult) {
		this.searchResult = searchResult;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// Only ' ' characters are stripped for this check, so input of spaces alone counts as
			// empty and no search runs, while a tab still counts as text.
			if (searchResult.searchInput.getText().toString().replaceAll(" ", "").equals(""))
				return false;

			// The stored keyword keeps its spaces; they are removed only for the empty check.
			searchResult.keyword = searchResult.searchInput.getText().toString();

			searchResult.autoSearchListView.setVisibility(View.GONE);
			searchResult.recommendContainer.setVisibility(View.GONE);
			searchResult.webContainer.setVisibility(View.VISIBLE);

			// The keyboard is closed through the cancel button's window token, which lies in the
			// same window as the input.
			InputMethodManager imm = (InputMethodManager) (searchResult.getSystemService(Context.INPUT_METHOD_SERVICE));
			imm.hideSoftInputFromWindow(searchResult.cancelButton.getWindowToken(), 0);

			try {
				searchResult.searchUrl = InfoConfig.searchHost + "s?from="
						+ InfoConfig.searchFrom
						+ "&word="
						+ URLEncoder.encode(searchResult.keyword, "utf8") + "&uid="
						+ SearchResult.md5(DeviceInfoProvider.getInstance(searchResult.getApplicationContext()).getAppKey());
			} catch (Exception e) {
				// If encoding throws, the keyword goes into the URL raw, without percent-encoding.
				searchResult.searchUrl = InfoConfig.searchHost + "s?from=" + InfoConfig.searchFrom + "&word="
						+ searchResult.keyword
						+ "&uid="
						+ SearchResult.md5(DeviceInfoProvider.getInstance(searchResult.getApplicationContext()).getAppKey());
			}

			searchResult.webView.loadUrl(searchResult.searchUrl);
			searchResult.uploadSearchLog(searchResult.keyword);

			return true;
		}

		// Other editor actions are not consumed.
		return false;
	}
}
