/*
 * Fetches a WallApkStatus over REST and forwards it to the detail screen's handler. onPostExecute
 * delegates to handleResult, which runs the base step and then sends the message.
 */
package com.prirenia.wall.point;

import android.os.Message;

import com.prirenia.api.RestApiTask;
import com.prirenia.beans.RestApiResult;
import com.prirenia.beans.WallApkStatus;

class DetailActivityApkStatusTask extends RestApiTask<WallApkStatus> {

    final DetailActivity activity;

    DetailActivityApkStatusTask(final DetailActivity activity, final Class<WallApkStatus> responseType, final String httpMethod) {
        super(responseType, httpMethod);
        this.activity = activity;
    }

    protected void handleResult(RestApiResult<WallApkStatus> result) {
        super.onPostExecute(result);

        final Message msg = activity.handler.obtainMessage();
        msg.obj = result.getValue();
        // Sets no what and uses the same arg1 codes as the ad creative task, 1009 for success and
        // 1010 for error.
        if (result.getError() == null) {
            msg.arg1 = 1009;
        } else {
            msg.arg1 = 1010;
        }
        msg.sendToTarget();
    }

    @Override
    protected void onPostExecute(RestApiResult<WallApkStatus> result) {
        handleResult(result);
    }
}
