/*
 * Captures the screen's density, width and height in pixels once at construction, and reads the
 * status bar height through reflection. The constructor runs initMetrics first and then
 * getStatusBarHeight, both using the context it was given.
 */
package com.prirenia.util.view;

import android.content.Context;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

public class DisplayInfo {
	private Context context;
	private DisplayMetrics metrics;
	private int densityDpi;
	// the screen width 
	private int screenWidth;
	// the screen height
	private int screenHeight;
	// the status bar height
	private static int statusBarHeight = 0; 
	
	public DisplayInfo(Context context) {
		this.context = context;
		initMetrics();
		// The status bar height is stored in a static field, so each new instance overwrites the
		// value shared by all instances.
		statusBarHeight = getStatusBarHeight();
	}
	
	private void initMetrics() {
		metrics = new DisplayMetrics();
		metrics  = context.getResources().getDisplayMetrics();
		densityDpi = metrics.densityDpi;
		//the screen width
		screenWidth = metrics.widthPixels;
		// the screen height
		screenHeight = metrics.heightPixels;
		// The needed values are already copied into int fields, so the metrics reference is
		// dropped.
		metrics = null;
	}

	public int getStatusBarHeight() {
		try {
			// The resource id is read from the platform's internal dimen class through reflection,
			// then turned into a pixel size with the app's resources.
			Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
			Object dimens = dimenClass.newInstance();
			Field field = dimenClass.getField("status_bar_height");
			int resourceId = Integer.parseInt(field.get(dimens).toString());
			return context.getResources().getDimensionPixelSize(resourceId);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as the class or field not being found, gives 0 instead of a
			// height.
			return 0;
		}
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

}
