/*
 * Returns the width in pixels of the default display, read through the window service.
 */
package com.prirenia.util.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * screen pixel
 *
 */
public class ScreenUtils {
	
	/**
	 * get display screen width
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		// The metrics object is filled by the display, so it must be created before this call.
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

}
