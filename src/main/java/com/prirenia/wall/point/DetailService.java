/*
 * Keeps a started service running that tracks how long one target package stays in the foreground,
 * and reports offer-wall tasks. onStart reads the target package, the task lists and the ad record
 * from the Intent extras, then restarts a 30-second Timer. checkTopPackage adds 30 seconds each
 * time the top task belongs to that package, and when the sum reaches 180 it posts message 2 to
 * messageHandler. completeTask toasts and uploads every task of a given type through
 * WallTaskManager, keyed by recommInfo's id.
 */
package com.prirenia.wall.point;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;

import com.prirenia.beans.AdCreative;
import com.prirenia.beans.CampaignAdTask;
import com.prirenia.beans.WallAppUserTask;
import com.prirenia.util.LogUtil;
import com.prirenia.util.view.ToastUtils;
import com.prirenia.view.WallTaskManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class DetailService extends Service {

	/** 包名 **/
	private String packageName;
	/** 保存创建的广告任务 **/
	private List<CampaignAdTask> tasks = new ArrayList<CampaignAdTask>();
	/**
	 * Overwritten from the "isFinish" extra on each start; in this class it is only logged.
	 */
	private List<WallAppUserTask> finishedTasks = new ArrayList<WallAppUserTask>();
	/** 传入的推荐广告信息 **/
	private AdCreative recommInfo = new AdCreative();
	/** 每30秒检查一次前台应用的定时器 **/
	protected Timer timer;
	/** 目标应用在前台的累计时间（秒） **/
	private int totalTime = 0;

	private int appId;

	private String activityName;

	/**
	 * Built with this service and also handed to each WallTaskManager that completeTask creates;
	 * checkTopPackage posts message 2 here.
	 */
	private Handler messageHandler = new DetailServiceHandler(this);
	private String deviceId = "";
	private String phoneInfo = "";

	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.log("DetailService onBind");
		// Returning null means the service can only be started, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		LogUtil.log("DetailService onCreate");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		LogUtil.log("DetailService onStart");
		super.onStart(intent, startId);
		// A sticky restart after the service was killed brings no Intent, and so nothing to follow.
		if (intent == null) {
			return;
		}
		activityName = intent.getStringExtra("Activity");
		packageName = intent.getStringExtra("packageName");
		appId = intent.getIntExtra("appId", 0);
		// Each start replaces the lists and the ad with what the Intent carries; a missing extra
		// leaves the field null.
		tasks = (List<CampaignAdTask>) intent.getSerializableExtra("tasks");
		finishedTasks = (List<WallAppUserTask>) intent.getSerializableExtra("isFinish");
		LogUtil.log("isFinish:" + finishedTasks);
		phoneInfo = intent.getStringExtra("PhoneInfo");
		deviceId = intent.getStringExtra("Did");
		recommInfo = (AdCreative) intent.getSerializableExtra("RecommInfo");
		LogUtil.log("tasksList:" + tasks + ";" + finishedTasks + ";" + packageName + recommInfo);
		// Cancelling the old timer before making a new one keeps a repeated start from running two
		// checkers. totalTime is not reset here, so the count carries over.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new DetailServiceTimerTask(this), 30 * 1000, 30 * 1000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
		// The restart Intent carries no extras, so the new instance's onStart stores null for
		// packageName and the lists, and 0 for appId.
		Intent restartIntent = new Intent(this, DetailService.class);
		startService(restartIntent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.log("DetailService onStartCommand");
		// The base onStartCommand forwards the intent to onStart, where the real setup happens.
		return super.onStartCommand(intent, START_STICKY, startId);
	}

	/**
	 * 检查当前前台应用
	 */
	final void checkTopPackage() {
		ActivityManager activityManager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1);
		// On Android 5.0 and later only the app's own tasks are listed, and there may be none.
		if (runningTaskInfos.isEmpty()) {
			return;
		}
		ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos
				.get(0);
		ComponentName runningActivity = runningTaskInfo.topActivity;
		String topPackage = runningActivity.getPackageName();
		LogUtil.log("获取应用包名：" + topPackage);
		// Each matching poll counts as 30 seconds, the timer period set in onStart.
		if ((topPackage != null) && (topPackage.equals(packageName))) {
			LogUtil.log("获取传值包名：" + packageName);
			totalTime += 30;
			LogUtil.log("获取总时间" + totalTime);
			// Exact equality fires once: six matching polls give 180, and later polls give 210,
			// 240 and so on, which never match again.
			if (totalTime==180) {
				Message msg = messageHandler.obtainMessage();
				msg.what = 2;
				messageHandler.sendMessage(msg);// 发送通知
			}
		}
	}

	final void completeTask(int taskType) {
		for (int i = 0; i < tasks.size(); i++) {
			// Every task of this type is handled, so two tasks sharing a type each get a toast and
			// an upload.
			if (tasks.get(i).getTaskType() == taskType) {
				ToastUtils.showToast(this, "任务“" + tasks.get(i).getTaskName() + "”完成", Gravity.BOTTOM);
				WallTaskManager taskManager = new WallTaskManager(getApplicationContext(),messageHandler);
				taskManager.uploadTask(recommInfo.getId(), tasks.get(i).getId());
			}
		}
	}

}
