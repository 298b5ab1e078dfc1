package com.prirenia.search;

import android.content.Intent;
import android.view.View;

class ShareClickListener implements View.OnClickListener
{
	final SearchResult searchResult;

	ShareClickListener (SearchResult searchResult)
	{
		this.searchResult = searchResult;
	}

	@Override
	public void onClick(View v)
	{
		// Shares the address of the page shown.
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The chooser makes the user pick the target app each time instead of using a remembered
		// default.
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, searchResult.webView.getUrl());
		searchResult.startActivity(Intent.createChooser(intent, null));
	}
}
