/*
 * Periodic check that shows or hides the floating search window according to
 * FloatWindowManager.mSearchScope, testing the foreground activity name reported by
 * FloatWindowService. It changes no windows itself: each change is posted to the service handler
 * as a create or remove task. PAN_CUR_WIN follows one activity, PAN_APP follows that activity's
 * package, and PAN_PHONE shows the window except over activities whose name contains
 * com.prirenia.search.
 */
package com.prirenia.search;

import java.util.TimerTask;

class WindowWatchTask extends TimerTask {

	final FloatWindowService service;
	
	WindowWatchTask(FloatWindowService service)
	{
		super();
		this.service = service;
	}
	
	@Override
	public void run() {
		switch (FloatWindowManager.mSearchScope)
		{
		case PAN_CUR_WIN:
			// The match uses the package plus the local class name, e.g. package a.b with local
			// name ui.Main gives a.b.ui.Main. Unlike the other scopes, this one posts a task on
			// every tick; create and remove do nothing when the window is already in that state.
			if (!service.getTopActivityName().contains(FloatWindowManager.mActivity.getPackageName() + "."
					+ FloatWindowManager.mActivity.getLocalClassName())) {
				/**
				 * 切换到其他应用关闭搜索小窗
				 */

				service.handler.post(new RemoveSmallWindowCurWinTask(this));
			} else if (service.getTopActivityName().contains(FloatWindowManager.mActivity.getPackageName() + "."
					+ FloatWindowManager.mActivity.getLocalClassName())) {
				/**
				 * 切换到当前应用打开搜索小窗
				 */

				service.handler.post(new CreateSmallWindowCurWinTask(this));
			}
			break;
		// A third branch is reached only when the first two do not match; it removes a showing
		// window when the top activity name contains com.prirenia.search.
		case PAN_APP:
			// App scope also removes the window while the home screen is on top.
			if ((service.isHomeScreenOnTop() || !service.getTopActivityName().contains(FloatWindowManager.mActivity
					.getPackageName())) && FloatWindowManager.isWindowShowing()) {
				/**
				 * 切换到其他应用关闭搜索小窗
				 */

				service.handler.post(new RemoveSmallWindowAppTask(this));
			} else if (!service.isHomeScreenOnTop() && service.getTopActivityName().contains(FloatWindowManager.mActivity
					.getPackageName()) && !FloatWindowManager.isWindowShowing()) {
				/**
				 * 切换到当前应用打开搜索小窗
				 */

				service.handler.post(new CreateSmallWindowAppTask(this));
			} else if (service.getTopActivityName().contains("com.prirenia.search") && FloatWindowManager.isWindowShowing()) {
				/**
				 * 搜索窗口弹出，关闭搜索小窗
				 */
				service.handler.post(new RemoveSmallWindowAppAltTask(this));
			}
			break;
		case PAN_PHONE:
			// No home-screen test is made here, so the window is shown over the launcher and over
			// other apps too.
			if (!service.getTopActivityName().contains("com.prirenia.search") && !FloatWindowManager.isWindowShowing()) {

				service.handler.post(new CreateSmallWindowPhoneTask(this));
			} else if (service.getTopActivityName().contains("com.prirenia.search") && FloatWindowManager.isWindowShowing()) {
				/**
				 * 桌面搜索搜索窗口弹出，关闭搜索小窗
				 */

				service.handler.post(new RemoveSmallWindowPhoneTask(this));
			}
			break;
		default:
			break;
		}
	}

}
