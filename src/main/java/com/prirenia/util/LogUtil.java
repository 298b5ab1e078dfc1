package com.prirenia.util;

import android.util.Log;

/**
 * Thin wrappers over android.util.Log under the SDK's tag.
 */
public class LogUtil {
    public static final String TAG = "prirenia";

    public static void log(String msg) { log(TAG, msg); }

    /**
     * String.valueOf turns a null message into "null", which android.util.Log would not accept.
     */
    public static void log(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }

    /**
     * The same as log(msg): info level under the SDK's tag.
     */
    public static void print(String msg) { log(TAG, msg); }

    public static void debug(String msg) { trace(TAG, msg); }

    public static void trace(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void error(String msg) { Log.e(TAG, String.valueOf(msg)); }
}
