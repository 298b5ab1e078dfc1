package com.prirenia.view;

import com.prirenia.api.RestApiStringTask;
import com.prirenia.beans.RestApiResult;

class ResultStatusCallback extends RestApiStringTask {
	final PointManager parent;
	ResultStatusCallback(PointManager parent,String method) {
		super(method);
		this.parent=parent;
	}
	/**
	 * Records the outcome on the parent: isOK becomes true only when the result carries no error,
	 * and false otherwise.
	 */
	protected void handleResult(RestApiResult result){
		super.onPostExecute(result);
		if (result.getError() == null) {
			parent.isOK=true;
		} else {
			parent.isOK=false;
		}
	}
	@Override
	protected void onPostExecute(RestApiResult<String> result) {
		handleResult((RestApiResult)result);
	}
}
