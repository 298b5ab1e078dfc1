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
		// Message 888 is always sent first, whether or not the network is up.
		searchResult.handler.sendEmptyMessage(888);
		if (NetworkChecker.isNetworkAvailable(searchResult)) {
			new Thread(searchResult.loadTask).start();
		} else {
			// Message 1314 is sent only when there is no connection.
			searchResult.handler.sendEmptyMessage(1314);
		}

	}

}
