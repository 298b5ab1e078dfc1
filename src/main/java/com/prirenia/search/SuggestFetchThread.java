/*
 * Background thread that asks for query suggestions for the current keyword, using
 * action=opensearch, and passes the response to parseAutoSearch.
 */
package com.prirenia.search;

import com.prirenia.util.information.InfoConfig;

import java.net.URLEncoder;

class SuggestFetchThread extends Thread {

	final SearchResult searchResult;
	
	SuggestFetchThread(SearchResult searchResult)
	{
		super();
		this.searchResult = searchResult;
	}
	
	@Override
	public void run() {
		String response;
		// The catch also traps failures thrown by httpGetRequest or parseAutoSearch, and in that
		// case both run a second time with the unencoded keyword.
		try {
			response = SearchResult
					.httpGetRequest(InfoConfig.searchHost + "su?from="
							+ InfoConfig.searchFrom
							+ "&wd="
							+ URLEncoder.encode(searchResult.keyword, "utf8")
							+ "&action=opensearch");
			searchResult.parseAutoSearch(response);
		} catch (Exception e) {
			response = SearchResult.httpGetRequest(InfoConfig.searchHost + "su?from="
					+ InfoConfig.searchFrom
					+ "&wd="
					+ searchResult.keyword
					+ "&action=opensearch");
			searchResult.parseAutoSearch(response);
		}
	}

}
