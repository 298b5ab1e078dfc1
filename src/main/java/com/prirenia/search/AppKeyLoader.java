/*
 * Implemented as a Runnable whose run asks the server for the search source tied to the device app
 * key and stores it in InfoConfig.searchFrom.
 */
package com.prirenia.search;

import com.prirenia.api.ApiUrls;
import android.content.Context;

import com.prirenia.util.information.DeviceInfoProvider;
import com.prirenia.util.information.InfoConfig;

final class AppKeyLoader implements Runnable {
	final Context appContext;

	AppKeyLoader(Context context) {
		appContext = context;
	}

	public void run() {
		String response = SearchResult.httpGetRequest(new ApiUrls(false).getBaseUrl() + "api/v2/Search?appkey=" + DeviceInfoProvider.getInstance(appContext).getAppKey());
		// A non-empty response loses its first and last characters, e.g. [xyz] stores xyz; an
		// empty one leaves searchFrom unchanged.
		if (!response.isEmpty())
			InfoConfig.searchFrom = response.substring(1, response.length() - 1);
	}
}
