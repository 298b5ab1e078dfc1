package com.prirenia.search;

import com.prirenia.util.information.InfoConfig;

/**
 * Fetches hot words and passes them to the search screen's handler.
 */
class LoadRunnable implements Runnable {

	final SearchResult searchResult;
	
	LoadRunnable(SearchResult searchResult)
	{
		this.searchResult = searchResult;
	}
	
	@Override
	public void run() {
		// The from-value comes first: the hot words and every search address carry it.
		if (InfoConfig.searchFrom.equals(""))
			new AppKeyLoader(searchResult.getApplicationContext()).run();
		String data = SearchResult
				.httpPostRequest(InfoConfig.hotWordsHost + "gen_json?b=1&from=" + InfoConfig.searchFrom);
		// An empty response only reports the failure, so the stored hot words stay as they are.
		if (data.isEmpty()) {
			searchResult.handler.sendEmptyMessage(1005);
		} else {
			searchResult.parseRecommentInfo(data);
		}
	}

}
