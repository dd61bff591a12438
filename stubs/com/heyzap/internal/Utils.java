package com.heyzap.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Stand-in for Heyzap's helpers: the manifest's debuggable flag and dp to pixels.
 */
public class Utils {
    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
