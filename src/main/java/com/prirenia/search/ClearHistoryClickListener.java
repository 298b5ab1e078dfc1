package com.prirenia.search;

import android.view.View;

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
		// 666 clears the stored history; 888 shows the list again from the database.
		searchResult.handler.sendEmptyMessage(666);
		searchResult.handler.sendEmptyMessage(888);
	}
}
