package com.prirenia.util;

import android.util.Log;

/**
 * Thin wrappers over android.util.Log under the SDK's tag; {@link #enabled} turns them all off.
 */
public class LogUtil {
    public static final String TAG = "prirenia";
    public static boolean enabled = true;

    public static void log(String msg) { log(TAG, msg); }

    public static void log(String tag, String msg) { if (enabled) Log.i(tag, String.valueOf(msg)); }

    public static void info(String msg) { log(TAG, msg); }

    public static void print(String msg) { log(TAG, msg); }

    public static void debug(String msg) { trace(TAG, msg); }

    public static void trace(String msg) { trace(TAG, msg); }

    public static void trace(String tag, String msg) { if (enabled) Log.d(tag, String.valueOf(msg)); }

    public static void logTag(String tag, String msg) { trace(tag, msg); }

    public static void error(String msg) { if (enabled) Log.e(TAG, String.valueOf(msg)); }
}
