/*
 * Static checks of whether the running API level is at least Gingerbread or at least Honeycomb.
 */
package com.prirenia.util;

import android.os.Build;

public class SdkVersionChecker {
	public static boolean isGingerbreadOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	public static boolean isHoneycombOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
