/*
 * Click handler that starts the system Wi-Fi settings activity, with SearchResult as the starting
 * context.
 */
package com.prirenia.search;

import android.content.Intent;
import android.view.View;

class WifiSettingsClickListener implements View.OnClickListener {
	final SearchResult searchResult;

	WifiSettingsClickListener(SearchResult searchResult) {
		this.searchResult = searchResult;
	}

	public void onClick(View v) {
		searchResult.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
	}
}
