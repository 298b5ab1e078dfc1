package com.prirenia.search;

import android.view.View;

class ForwardClickListener implements View.OnClickListener
{
	final SearchResult searchResult;

	ForwardClickListener (SearchResult searchResult)
	{
		this.searchResult = searchResult;
	}

	@Override
	public void onClick(View v)
	{
		// Moves the result WebView one page forward in its own history.
		searchResult.webView.goForward();
	}
}
