package com.prirenia.util.information;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the request data that the SDK sends with each call: the app key "k", the device id "id1",
 * the region "r", the ad type "t" and the page "p".
 */
public class DeviceInfo {
    /**
     * Static, so this holds for the whole process. Only the first call with no region and no
     * stored one gets ""; later such calls send "r" as "".
     */
    static boolean locateTried;

    /**
     * Returns "" while no address is stored and no lookup was tried: the caller then looks the
     * address up and calls again. A non-empty region is stored; an empty one means the stored one.
     */
    public static String buildRequestData(Context context, String region, int adType, int page) {
        if (region == null) region = "";
        if (region.length() != 0) {
            LocationCache.save(context, region);
        } else if (LocationCache.isCached(context)) {
            region = LocationCache.get(context);
        } else if (!locateTried) {
            locateTried = true;
            return "";
        }
        DeviceInfoProvider provider = DeviceInfoProvider.getInstance(context);
        try {
            return new JSONObject().put("k", provider.getAppKey()).put("id1", provider.getDeviceId())
                    .put("r", region).put("t", adType).put("p", page).toString();
        } catch (JSONException e) {
            // A failure to build the JSON also gives "", the same value as the lookup case above.
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        return DeviceInfoProvider.getInstance(context).getDeviceId();
    }
}
