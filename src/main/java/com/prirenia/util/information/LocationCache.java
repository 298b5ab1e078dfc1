package com.prirenia.util.information;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last address the SDK was given, kept in SharedPreferences.
 */
public class LocationCache {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("prirenia_location", Context.MODE_PRIVATE);
    }

    /**
     * An empty stored address counts as not cached, the same as no address ever saved.
     */
    public static boolean isCached(Context context) {
        return get(context).length() != 0;
    }

    static String get(Context context) {
        return prefs(context).getString("address", "");
    }

    static void save(Context context, String address) {
        // apply writes to disk in the background, but a get right after already sees the new
        // value.
        prefs(context).edit().putString("address", address).apply();
    }
}
