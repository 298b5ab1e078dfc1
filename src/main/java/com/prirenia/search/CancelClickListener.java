package com.prirenia.search;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
	final SearchResult searchResult;

	CancelClickListener (SearchResult searchResult)
	{
		this.searchResult = searchResult;
	}

	@Override
	public void onClick(View v)
	{
		// Closes the search screen, the same as leaving it.
		searchResult.finish();
	}
}
