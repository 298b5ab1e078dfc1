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
	 * Records the outcome on the parent: pointAdded becomes true only when the result carries no error,
	 * and false otherwise.
	 */
	protected void handleResult(RestApiResult result){
		super.onPostExecute(result);
		if (result.getError() == null) {
			parent.pointAdded=true;
		} else {
			parent.pointAdded=false;
		}
	}
	@Override
	protected void onPostExecute(RestApiResult<String> result) {
		handleResult(result);
	}
}
