/*
 * Completes a REST request for an AdCreativeList and hands the outcome to MainActivity's
 * messageHandler as a message with what = 1003. The activity therefore reacts through its handler
 * queue rather than through a direct call.
 */
package com.prirenia.wall.point;

import android.os.Message;

import com.prirenia.api.RestApiTask;
import com.prirenia.beans.AdCreativeList;
import com.prirenia.beans.RestApiResult;
import com.prirenia.util.LogUtil;

class AdCreativeCallback extends RestApiTask<AdCreativeList> {
    final MainActivity activity;
    
     AdCreativeCallback(MainActivity activity, Class<AdCreativeList> responseType, String httpMethod) {
         super(responseType, httpMethod);
         this.activity = activity;
     }

    @Override
    protected void onPostExecute(RestApiResult<AdCreativeList> result) {
        super.onPostExecute(result);
        Message msg = activity.messageHandler.obtainMessage();
        msg.what = 1003;
        msg.obj = result.getValue();
        LogUtil.log("返回信息" + result.getValue());
        // arg1 codes the outcome: 1006 when there is no error and 1005 otherwise. obj is set
        // either way.
        if (result.getError() == null)
            msg.arg1 = 1006;
        else
            msg.arg1 = 1005;
        msg.sendToTarget();
    }
}
