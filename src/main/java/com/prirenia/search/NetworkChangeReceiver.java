package com.prirenia.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prirenia.util.network.NetworkChecker;

import java.util.List;

/**
 * Shows the no-network bar while offline; once online, uploads the searches whose log could not
 * be sent.
 */
class NetworkChangeReceiver extends BroadcastReceiver {
	final SearchResult searchResult;

	NetworkChangeReceiver(SearchResult searchResult) {
		this.searchResult = searchResult;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Offline returns here, so nothing is uploaded while the bar shows.
		if (!NetworkChecker.isNetworkAvailable(context)) {
			searchResult.netErrorBar.setVisibility(View.VISIBLE);
			return;
		}
		searchResult.netErrorBar.setVisibility(View.GONE);
		List<SearchHistory> pending = searchResult.dataStore.getNewSearches();
		// An empty list sends no request. Searches stay listed until their upload marks them, so
		// they are tried again on a later change.
		if (!pending.isEmpty()) {
			searchResult.uploadSearchLogs(pending);
		}
	}
}
