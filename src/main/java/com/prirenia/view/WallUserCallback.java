/*
 * Forwards the user-info result to the Handler given at construction. It sends
 * REQUEST_INTEGRAL_SUCCESS when there is no error and REQUEST_INTEGRAL_FAILED otherwise. The
 * result's value is attached as obj in both cases, so a failure message may still carry a value,
 * or null.
 */
package com.prirenia.view;

import android.os.Handler;
import android.os.Message;

import com.prirenia.api.RestApiTask;
import com.prirenia.beans.RestApiResult;
import com.prirenia.startmanager.WallUser;

class WallUserCallback extends RestApiTask<WallUser> {
	final PointManager parent;
	final Handler handler;
	WallUserCallback(PointManager parent,Class valueClass,
			String method,Handler handler) {
		super(valueClass, method);
		this.parent=parent;
		this.handler=handler;
	}
	protected void handleUserResult(RestApiResult<WallUser> result){
		super.onPostExecute(result);
		Message msg = handler.obtainMessage();
		msg.obj = result.getValue();
		if (result.getError() == null) {
			msg.what = PointManager.REQUEST_INTEGRAL_SUCCESS;
		} else {
			msg.what = PointManager.REQUEST_INTEGRAL_FAILED;
		}
		msg.sendToTarget();


	}
	@Override
	protected void onPostExecute(RestApiResult<WallUser> result) {
		handleUserResult(result);
	}
}
