package com.prirenia.search;

import android.view.View;

/**
 * A tap while the history and hot words already show changes nothing.
 */
class SearchInputClickListener implements View.OnClickListener
{
	final SearchResult searchResult;

	SearchInputClickListener (SearchResult searchResult)
	{
		this.searchResult = searchResult;
	}

	@Override
	public void onClick(View v)
	{
		// A tap on the input over a result page goes back to the history and hot words.
		if (searchResult.webContainer.getVisibility() == View.VISIBLE)
		{
			searchResult.webContainer.setVisibility(View.GONE);
			searchResult.handler.sendEmptyMessage(SearchResult.MSG_SHOW_HISTORY);
		}
	}
}
