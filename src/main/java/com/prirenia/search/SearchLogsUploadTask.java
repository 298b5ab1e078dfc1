package com.prirenia.search;

import com.prirenia.api.RestApiStringTask;
import com.prirenia.beans.RestApiResult;

/**
 * Uploads the logs of the searches not yet uploaded; once sent they are marked uploaded.
 */
class SearchLogsUploadTask extends RestApiStringTask {
	final SearchResult searchResult;

	SearchLogsUploadTask(SearchResult searchResult, String method) {
		super(method);
		this.searchResult = searchResult;
	}

	@Override
	protected void onPostExecute(RestApiResult<String> result) {
		super.onPostExecute(result);
		// On error nothing is marked, so the same searches stay pending for the next upload.
		if (result.getError() == null) {
			searchResult.dataStore.markSearchesUploaded();
		}
	}
}
