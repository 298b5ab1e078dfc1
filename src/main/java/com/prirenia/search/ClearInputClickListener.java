package com.prirenia.search;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener
{
	final SearchResult searchResult;

	ClearInputClickListener (SearchResult searchResult)
	{
		this.searchResult = searchResult;
	}

	@Override
	public void onClick(View v)
	{
		// Leaves the input empty, which is the case where SearchTextWatcher hides the clear button
		// and suggestions.
		searchResult.searchInput.setText("");
	}
}
