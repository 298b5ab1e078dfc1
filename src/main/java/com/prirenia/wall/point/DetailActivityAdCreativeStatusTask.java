/*
 * Runs a REST call that yields an AdCreativeDId and reports the outcome to the detail screen's
 * handler as one message. onPostExecute hands the result to handleResult, which runs the base
 * post-execute step first and then posts the message to activity.handler.
 */
package com.prirenia.wall.point;

import android.os.Message;

import com.prirenia.api.RestApiTask;
import com.prirenia.beans.AdCreativeDId;
import com.prirenia.beans.RestApiResult;

class DetailActivityAdCreativeStatusTask extends RestApiTask<AdCreativeDId> {

    final DetailActivity activity;

    DetailActivityAdCreativeStatusTask(final DetailActivity activity, final Class<AdCreativeDId> responseType, final String httpMethod) {
        super(responseType, httpMethod);
        this.activity = activity;
    }

    protected void handleResult(RestApiResult<AdCreativeDId> result) {
        super.onPostExecute(result);

        final Message msg = activity.handler.obtainMessage();
        // This task tags its message with what 1004. Then arg1 is 1006 when the result has no
        // error and 1005 otherwise, and obj carries the value in both cases.
        msg.what = 1004;
        msg.obj = result.getValue();
        if (result.getError() == null) {
            msg.arg1 = 1006;
        } else {
            msg.arg1 = 1005;
        }
        msg.sendToTarget();
    }

    @Override
    protected void onPostExecute(RestApiResult<AdCreativeDId> result) {
        handleResult(result);
    }
}
