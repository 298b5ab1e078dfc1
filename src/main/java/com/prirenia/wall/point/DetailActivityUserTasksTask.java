/*
 * Fetches UserTasks over REST and sends the value to the detail screen's handler. handleResult
 * runs the base post-execute step before posting.
 */
package com.prirenia.wall.point;

import android.os.Message;

import com.prirenia.api.RestApiTask;
import com.prirenia.beans.RestApiResult;
import com.prirenia.beans.UserTasks;

class DetailActivityUserTasksTask extends RestApiTask<UserTasks> {

    final DetailActivity activity;

    DetailActivityUserTasksTask(final DetailActivity activity, final Class<UserTasks> responseType, final String httpMethod) {
        super(responseType, httpMethod);
        this.activity = activity;
    }

    protected void handleResult(RestApiResult<UserTasks> result) {
        super.onPostExecute(result);

        final Message msg = activity.handler.obtainMessage();
        msg.obj = result.getValue();
        // Here the outcome goes in what rather than arg1: 1007 on success, 1008 on error. obj
        // holds the value either way.
        if (result.getError() == null) {
            msg.what = 1007;
        } else {
            msg.what = 1008;
        }
        msg.sendToTarget();
    }

    @Override
    protected void onPostExecute(RestApiResult<UserTasks> result) {
        handleResult(result);
    }
}
