/*
 * Starts the task-list and task-upload requests for the current device session, and their outcomes
 * arrive later as messages on the given Handler. The session string built in the constructor is
 * JSON. Each request parses it and appends its "k" and "id1" values to the URL path.
 */
package com.prirenia.view;

import android.content.Context;
import android.os.Handler;

import com.prirenia.api.ApiUrls;
import com.prirenia.beans.WallAppUserTask;
import com.prirenia.beans.WallAppUserTaskList;
import com.prirenia.util.LogUtil;
import com.prirenia.util.information.DeviceInfo;

import org.json.JSONObject;

public class WallTaskManager {
	
	private  String sessionKey;
	Handler handler;

	public WallTaskManager(Context context,Handler handler) {
		sessionKey = DeviceInfo.buildRequestData(context, "", 8, 1);// 获取对应的session
		this.handler=handler;
	}

	public void loadTasks() {
		try {
			TaskListCallback callback = new TaskListCallback(this,
					WallAppUserTaskList.class, "GET");
			JSONObject jsonObject = new JSONObject(sessionKey);
			callback.execute(sessionKey,new ApiUrls(false).getAllDoingTasksUrl() + jsonObject.getString("k") + "/"
					+ jsonObject.getString("id1"));
		} catch (Exception e) {
			// Failures before the request starts, such as a session that is not JSON or lacks "k"
			// or "id1", are reported as code 1008.
			handler.sendEmptyMessage(1008);
		}
	}

	public void uploadTask(int taskId, long adId) {
		try {
			TaskUploadCallback callback = new TaskUploadCallback(this,
					WallAppUserTask.class, "POST");
			JSONObject jsonObject = new JSONObject();
			// adId goes in the body under AdTaskId, while taskId becomes the final path segment:
			// taskId 7 makes the URL end in "/" + id1 + "/7".
			jsonObject.put("AdTaskId", adId);
			String body = jsonObject.toString();
			LogUtil.log(body);
			JSONObject jsonObject2 = new JSONObject(sessionKey);
			callback.execute(body,new ApiUrls(false).getUpdateAppUserTaskUrl() + jsonObject2.getString("k") + "/"
					+ jsonObject2.getString("id1") + "/" + taskId);
		} catch (Exception e) {
			LogUtil.log("任务上传失败3");
			handler.sendEmptyMessage(1008);
		}
	}
}
