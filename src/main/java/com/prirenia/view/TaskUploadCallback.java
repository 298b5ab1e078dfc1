/*
 * Reports a task upload's outcome through the WallTaskManager's handler, and never attaches an
 * obj. It sends code 1013 when the result has no error and a non-null WallAppUserTask, and code
 * 1008 otherwise. The numbered failure logs separate a null value (1) from an error (2).
 * WallTaskManager logs 3 and also sends 1008 when the request cannot be built.
 */
package com.prirenia.view;

import android.os.Message;

import com.prirenia.api.RestApiTask;
import com.prirenia.beans.RestApiResult;
import com.prirenia.beans.WallAppUserTask;
import com.prirenia.util.LogUtil;

class TaskUploadCallback extends RestApiTask<WallAppUserTask> {
	final WallTaskManager parent;
	TaskUploadCallback(WallTaskManager parent,Class valueClass,
			String method) {
		super(valueClass, method);
		this.parent=parent;
	}
	protected void handleTaskUpload(RestApiResult<WallAppUserTask> result){
		super.onPostExecute(result);
		Message msg = parent.handler.obtainMessage();
		if (result.getError() == null) {
			if (result.getValue() != null) {
				WallAppUserTask task = result.getValue();
				if(task!=null)
				{
					msg.what = 1013;
					LogUtil.log("任务上传成功");
				} else{
				msg.what = 1008;
				LogUtil.log("任务上传失败");
				}
			} else{
			msg.what = 1008;
			LogUtil.log("任务上传失败1");
			}
		} else {
			msg.what = 1008;
			LogUtil.log("任务上传失败2");
		}
		msg.sendToTarget();
	}
	@Override
	protected void onPostExecute(RestApiResult<WallAppUserTask> result) {
		handleTaskUpload(result);
		
	}
}
