/*
 * Turns the task-list result into a message on the WallTaskManager's handler. With no error and a
 * non-null value, it sends code 1013 with the WallAppUserTaskList as obj. Otherwise it sends code
 * 1012 with no obj. The message goes to whichever Handler the manager was built with.
 */
package com.prirenia.view;

import android.os.Message;

import com.prirenia.api.RestApiTask;
import com.prirenia.beans.RestApiResult;
import com.prirenia.beans.WallAppUserTaskList;

class TaskListCallback extends RestApiTask<WallAppUserTaskList> {
	final WallTaskManager parent;
	TaskListCallback(WallTaskManager parent,Class valueClass,
			String method) {
		super(valueClass, method);
		this.parent=parent;
		
	}
	protected void handleTaskList(RestApiResult<WallAppUserTaskList> result){
		super.onPostExecute(result);
		Message msg = parent.handler.obtainMessage();
		if (result.getError() == null) {
			if (result.getValue() != null) {
				msg.obj = result.getValue();
				msg.what = 1013;
			}else
			{
				msg.what = 1012;
			}
		} else {
			msg.what = 1012;
		}
		msg.sendToTarget();
	}
	@Override
	protected void onPostExecute(RestApiResult<WallAppUserTaskList> result) {
		handleTaskList(result);
	}
}
