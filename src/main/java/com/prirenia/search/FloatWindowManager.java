/*
 * Holds the one floating search window as static state shared across the package.
 * createSmallWindow(Activity, ...) must run first: it records the activity and scope and builds
 * the layout params that the no-argument variant reuses. getWindowManager fetches the
 * WindowManager lazily and starts FloatWindowService at the same moment. removeSmallWindow clears
 * both the window and the manager, so the next creation fetches the manager again and calls
 * startService again.
 */
package com.prirenia.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.prirenia.beans.SearchScope;

public class FloatWindowManager {

	private static FloatWindowSmallView smallWindow = null;

	private static LayoutParams smallWindowParams;

	protected static WindowManager mWindowManager = null;
	
	/**
	 * WindowWatchTask switches on this value to decide where the window may appear.
	 */
	protected static SearchScope mSearchScope = SearchScope.PAN_CUR_WIN;
	
	protected static Activity mActivity = null;

	public static void createSmallWindow(Activity act, int x, int y,
			SearchScope searchScope) {
		mSearchScope =  searchScope;
		mActivity = act;
		WindowManager windowManager = getWindowManager();

		// Only one window exists at a time; a call while it is showing just updates the scope and
		// activity.
		if (smallWindow == null) {
			smallWindow = new FloatWindowSmallView(
					mActivity.getApplicationContext());
			// Params are built once and then kept, so x and y passed to any later call are
			// ignored.
			if (smallWindowParams == null) {
				smallWindowParams = new LayoutParams();
				// A system overlay window; it needs the overlay permission. From Android 8 apps may
				// only add TYPE_APPLICATION_OVERLAY.
				smallWindowParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? LayoutParams.TYPE_APPLICATION_OVERLAY
						: LayoutParams.TYPE_PHONE;
				smallWindowParams.format = PixelFormat.RGBA_8888;
				// Not focusable and not touch-modal, so key input and touches outside the window
				// go to what lies beneath it.
				smallWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
						| LayoutParams.FLAG_NOT_TOUCH_MODAL;
				smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				smallWindowParams.width = FloatWindowSmallView.WIDTH;
				smallWindowParams.height = FloatWindowSmallView.HEIGHT;
				smallWindowParams.x = x;
				smallWindowParams.y = y;
			}
			smallWindow.setParams(smallWindowParams);
			windowManager.addView(smallWindow, smallWindowParams);
		}
	}
	
	/**
	 * Re-adds the window with the saved params and activity, so the public variant must have run
	 * at least once before this is called.
	 */
	protected static void createSmallWindow()
	{
		if(smallWindow == null)
		{
			WindowManager windowManager = getWindowManager();
			smallWindow = new FloatWindowSmallView(
					mActivity.getApplicationContext());
			smallWindow.setParams(smallWindowParams);
			windowManager.addView(smallWindow, smallWindowParams);
		}
	}

	protected static void removeSmallWindow() {
		if (mWindowManager != null) {
			if (smallWindow != null) {
				mWindowManager.removeView(smallWindow);
				smallWindow = null;
			}
			// With the manager cleared, the next getWindowManager call fetches it again and starts
			// the service again.
			mWindowManager = null;
		}
	}
	
	/**
	 * Removes the window, then stops FloatWindowService through the stored activity.
	 */
	public static void removeSearchWindow()
	{
		removeSmallWindow();
		Intent intent = new Intent(mActivity,FloatWindowService.class);
		mActivity.stopService(intent);
	}

	protected static boolean isWindowShowing() {
		return smallWindow != null;
	}

	private static WindowManager getWindowManager() {
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) mActivity.getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
			Intent intent = new Intent(mActivity, FloatWindowService.class);
			mActivity.startService(intent);
		}
		return mWindowManager;
	}

}
