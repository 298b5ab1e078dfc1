/*
 * Fetches a WallAppUser over REST and posts it to the feedback screen's handler. handleResult runs
 * the base post-execute step before sending.
 */
package com.prirenia.wall.point;

import android.os.Message;

import com.prirenia.api.RestApiTask;
import com.prirenia.beans.RestApiResult;
import com.prirenia.beans.WallAppUser;

class FeedbackActivityUserTask extends RestApiTask<WallAppUser> {

    final FeedbackActivity activity;

    FeedbackActivityUserTask(final FeedbackActivity activity, final Class<WallAppUser> responseType, final String httpMethod) {
        super(responseType, httpMethod);
        this.activity = activity;
    }

    protected void handleResult(RestApiResult<WallAppUser> result) {
        super.onPostExecute(result);

        final Message msg = activity.handler.obtainMessage();
        msg.obj = result.getValue();
        // The outcome goes in what: 1007 on success, 1008 on error. These match the cases handled
        // by FeedbackActivityMessageHandler.
        if (result.getError() == null) {
            msg.what = 1007;
        } else {
            msg.what = 1008;
        }
        msg.sendToTarget();
    }

    @Override
    protected void onPostExecute(RestApiResult<WallAppUser> result) {
        handleResult(result);
    }
}
