package com.prirenia.search;

import com.prirenia.util.network.NetworkChecker;

import java.util.TimerTask;

/**
 * Timer task that checks connectivity before starting a load.
 */
class NetworkCheckTask extends TimerTask {

	final SearchResult searchResult;
	
	NetworkCheckTask(SearchResult searchResult)
	{
		super();
		this.searchResult = searchResult;
	}
	@Override
	public void run() {
		// The history is always shown first, whether or not the network is up.
		searchResult.handler.sendEmptyMessage(SearchResult.MSG_SHOW_HISTORY);
		if (NetworkChecker.isNetworkAvailable(searchResult)) {
			new Thread(searchResult.loadTask).start();
		} else {
			// The stored hot words are shown only when there is no connection.
			searchResult.handler.sendEmptyMessage(SearchResult.MSG_SHOW_STORED_RECOMMENDS);
		}

	}

}
