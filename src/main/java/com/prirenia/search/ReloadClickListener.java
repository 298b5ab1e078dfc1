package com.prirenia.search;

import android.view.View;

class ReloadClickListener implements View.OnClickListener
{
	final SearchResult searchResult;

	ReloadClickListener (SearchResult searchResult)
	{
		this.searchResult = searchResult;
	}

	@Override
	public void onClick(View v)
	{
		searchResult.webView.reload();
	}
}
