package com.prirenia.search;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;

/**
 * A tapped suggestion goes into the input and is searched as if typed.
 */
class AutoSearchItemClickListener implements AdapterView.OnItemClickListener {

	final SearchResult searchResult;

	AutoSearchItemClickListener(SearchResult searchResult)
	{
		this.searchResult = searchResult;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes autoSearchItems, so the list must show the items in the same order as
		// autoSearchItems.
		searchResult.searchInput.setText(searchResult.autoSearchItems.get(position).getSearchInfo());
		// Runs the input's editor action as if the keyboard's search key had been pressed.
		searchResult.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

}
