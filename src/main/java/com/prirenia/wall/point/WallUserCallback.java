/*
 * Completes a REST request for a WallAppUser and reports it to MainActivity's messageHandler. what
 * is 1007 on success and 1008 on error.
 */
package com.prirenia.wall.point;

import android.os.Message;

import com.prirenia.api.RestApiTask;
import com.prirenia.beans.RestApiResult;
import com.prirenia.beans.WallAppUser;

class WallUserCallback extends RestApiTask<WallAppUser> {
    final MainActivity activity;
    
    WallUserCallback(MainActivity activity, Class<WallAppUser> responseType, String httpMethod) {
        super(responseType, httpMethod);
        this.activity = activity;
    }
   
	@Override
    protected void onPostExecute(RestApiResult<WallAppUser> result) {
	    super.onPostExecute(result);
	    Message msg = activity.messageHandler.obtainMessage();
	    // obj is set before the error check, so a 1008 message still carries whatever getValue
	    // returns.
	    msg.obj = result.getValue();
	    if (result.getError() == null) {
	        msg.what = 1007;
	    } else {
	        msg.what = 1008;
	    }
	    msg.sendToTarget();
    }
}
