package com.prirenia.util.information;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

public class InstalledAppsHelper {
    /**
     * Flags 0: each PackageInfo carries only the basic fields, with no activities, services or
     * permissions filled in.
     */
    public static List<PackageInfo> getInstalledPackages(Context context) {
        return context.getPackageManager().getInstalledPackages(0);
    }
}
