package com.prirenia.util.information;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.security.SecureRandom;

/**
 * The host app's key, from its manifest meta-data {@value #APP_KEY}, and this device's numeric id.
 */
public class DeviceInfoProvider {
    public static final String APP_KEY = "PRIRENIA_APPKEY";
    private final Context context;

    private DeviceInfoProvider(Context context) {
        // The application context is kept when there is one, so the provider does not hold an
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static DeviceInfoProvider getInstance(Context context) {
        // Each call builds a new provider; nothing is shared between calls.
        return new DeviceInfoProvider(context);
    }

    /** The app key, or "" when the host's manifest has none. */
    public String getAppKey() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object key = info.metaData == null ? null : info.metaData.get(APP_KEY);
            // toString because Android stores a numeric meta-data value as a number, not a string.
            return key == null ? "" : key.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Digits only: the IMEI can't be read on current Android, so a random number is drawn once and kept.
     */
    public String getDeviceId() {
        SharedPreferences prefs = context.getSharedPreferences("prirenia_device", Context.MODE_PRIVATE);
        String id = prefs.getString("id1", "");
        if (id.length() == 0) {
            // The shift makes the value non-negative, so the id is 1 to 999999999999, at most 12
            // digits and never 0. For example, a shifted value of 999999999999 gives "1".
            id = String.valueOf(1 + (new SecureRandom().nextLong() >>> 1) % 999999999999L);
            // Stored so that the same id comes back on every later call.
            prefs.edit().putString("id1", id).apply();
        }
        return id;
    }
}
