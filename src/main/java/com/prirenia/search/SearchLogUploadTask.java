package com.prirenia.search;

import android.os.Message;

import com.prirenia.api.RestApiStringTask;
import com.prirenia.beans.RestApiResult;

/**
 * Uploads one search's log; the keyword is then stored as uploaded (1007) or not (1008).
 */
class SearchLogUploadTask extends RestApiStringTask {
	final SearchResult searchResult;
	final String keyword;

	SearchLogUploadTask(SearchResult searchResult, String method) {
		super(method);
		this.searchResult = searchResult;
		// Taken now because typing later overwrites searchResult.keyword; the result then belongs
		// to the keyword searched when this task was made.
		this.keyword = searchResult.keyword;
	}

	@Override
	protected void onPostExecute(RestApiResult<String> result) {
		super.onPostExecute(result);
		Message msg = searchResult.handler.obtainMessage(result.getError() == null ? 1007 : 1008);
		msg.obj = keyword;
		msg.sendToTarget();
	}
}
