/*
 * Runs a REST call that yields an AdCreativeDId and passes the outcome to the detail screen's
 * handler. handleResult first runs the base post-execute step, then posts the value with a success
 * or error code.
 */
package com.prirenia.wall.point;

import android.os.Message;

import com.prirenia.api.RestApiTask;
import com.prirenia.beans.AdCreativeDId;
import com.prirenia.beans.RestApiResult;

class DetailActivityAdCreativeTask extends RestApiTask<AdCreativeDId> {

    final DetailActivity activity;

    DetailActivityAdCreativeTask(final DetailActivity activity, final Class<AdCreativeDId> responseType, final String httpMethod) {
        super(responseType, httpMethod);
        this.activity = activity;
    }

    protected void handleResult(RestApiResult<AdCreativeDId> result) {
        super.onPostExecute(result);

        // No what code is set here, so the message keeps its default what. Only arg1 separates
        // success (1009) from error (1010).
        final Message msg = activity.handler.obtainMessage();
        msg.obj = result.getValue();
        if (result.getError() == null) {
            msg.arg1 = 1009;
        } else {
            msg.arg1 = 1010;
        }
        msg.sendToTarget();
    }

    @Override
    protected void onPostExecute(RestApiResult<AdCreativeDId> result) {
        handleResult(result);
    }
}
