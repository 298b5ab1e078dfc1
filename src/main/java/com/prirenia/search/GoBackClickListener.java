package com.prirenia.search;

import android.view.View;

class GoBackClickListener implements View.OnClickListener
{
	final SearchResult searchResult;

	GoBackClickListener (SearchResult searchResult)
	{
		this.searchResult = searchResult;
	}

	@Override
	public void onClick(View v)
	{
		// Moves the result WebView one page back in its own history.
		searchResult.webView.goBack();
	}
}
