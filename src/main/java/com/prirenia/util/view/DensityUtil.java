package com.prirenia.util.view;

import android.content.Context;

/**
 * Converts dp to pixels for the current screen; the other names are the same conversion.
 */
public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 3dp at density 1.5
        // gives 4.5 + 0.5, so 5 instead of 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) { return dip2px(context, dp); }

    public static int dipToPx(Context context, float dp) { return dip2px(context, dp); }

    public static int toPx(Context context, float dp) { return dip2px(context, dp); }
}
