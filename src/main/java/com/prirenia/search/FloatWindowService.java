package com.prirenia.search;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.List;
import java.util.Timer;

/**
 * Watches which screen is on top and shows or hides the small window for the search scope
 * (WindowWatchTask, once a second). Started and stopped by FloatWindowManager.
 */
public class FloatWindowService extends Service {

	/** The main thread's handler: WindowWatchTask posts its window changes here. */
	Handler handler = new Handler(Looper.getMainLooper());

	private Timer timer;

	@Override
	public void onCreate() {
		super.onCreate();
		timer = new Timer();
		// Runs at once and then every 1000 ms on the Timer's own thread, which is why window
		// changes are posted to the handler.
		timer.schedule(new WindowWatchTask(this), 0, 1000);
	}

	@Override
	public void onDestroy() {
		// Cancelled first so that no check runs after the service has stopped.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Start-only service: binding to it gives no interface.
		return null;
	}

	/** The class name of the activity on top, or "" when none is known. */
	String getTopActivityName() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Since Android 5.0 this lists only the calling app's own tasks.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return "";
		}
		return tasks.get(0).topActivity.getClassName();
	}

	/**
	 * Whether the home screen (the launcher) is on top: WindowWatchTask hides the app-scope
	 * window then, and shows it only when this is false and the host app is on top.
	 */
	boolean isHomeScreenOnTop() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		ResolveInfo home = getPackageManager().resolveActivity(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
		// Every null or empty step gives false, so the app-scope window is not hidden on the
		// home-screen rule alone.
		return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null && home != null
				&& home.activityInfo != null
				&& tasks.get(0).topActivity.getPackageName().equals(home.activityInfo.packageName);
	}
}
