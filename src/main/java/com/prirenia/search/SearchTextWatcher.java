package com.prirenia.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * While typing: fetches suggestions for the text and shows them, and shows the clear button;
 * empty text hides both.
 */
class SearchTextWatcher implements TextWatcher {

	final SearchResult searchResult;

	SearchTextWatcher(SearchResult searchResult)
	{
		this.searchResult = searchResult;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Empty text returns before keyword is set, so keyword keeps the last non-empty text.
		if (s.length() == 0) {
			searchResult.clearInputButton.setVisibility(View.GONE);
			searchResult.autoSearchListView.setVisibility(View.GONE);
			return;
		}
		searchResult.clearInputButton.setVisibility(View.VISIBLE);
		searchResult.autoSearchListView.setVisibility(View.VISIBLE);
		// Set before the thread starts, so the thread reads the current text.
		searchResult.keyword = s.toString();
		// Each change starts a new thread and replaces the reference; an earlier thread is not
		// stopped here.
		searchResult.suggestThread = new SuggestFetchThread(searchResult);
		searchResult.suggestThread.start();
	}

}
