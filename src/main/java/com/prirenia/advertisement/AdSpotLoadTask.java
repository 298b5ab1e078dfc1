package com.prirenia.advertisement;

import android.os.Message;

import com.prirenia.api.RestApiTask;
import com.prirenia.beans.AdInfo;
import com.prirenia.beans.RestApiResult;
import com.prirenia.util.LogUtil;

class AdSpotLoadTask extends RestApiTask<AdInfo> {
	
	final AdSpotManager manager;

    AdSpotLoadTask(final AdSpotManager manager, Class<AdInfo> type, String method) {
        super(type, method);
        this.manager = manager;
    }

    /**
     * Posts what 1002 with the AdInfo as obj, which can be null. arg1 is 60 when the result
     * carries no error and 70 otherwise.
     */
    protected void handleResult(final RestApiResult<AdInfo> result) {
        super.onPostExecute(result);
        final Message msg = manager.handler.obtainMessage();

        msg.what = 1002;
        msg.obj = result.getValue();
        LogUtil.debug("返回信息"+result.getValue());
        if (result.getError() == null) {
            msg.arg1 = 60;
        } else {
            msg.arg1 = 70;
        }
        msg.sendToTarget();
    }

    @Override
    protected void onPostExecute(RestApiResult<AdInfo> result) {
        handleResult(result);
    }
}
