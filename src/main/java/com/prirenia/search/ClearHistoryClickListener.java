package com.prirenia.search;

import android.view.View;

/**
 * Both messages go to the same handler queue in order, so the history is shown only after it has
 * been cleared.
 */
class ClearHistoryClickListener implements View.OnClickListener
{
	final SearchResult searchResult;

	ClearHistoryClickListener (SearchResult searchResult)
	{
		this.searchResult = searchResult;
	}

	@Override
	public void onClick(View v)
	{
		// Clears the stored history, then shows the list again from the database.
		searchResult.handler.sendEmptyMessage(SearchResult.MSG_CLEAR_HISTORY);
		searchResult.handler.sendEmptyMessage(SearchResult.MSG_SHOW_HISTORY);
	}
}
