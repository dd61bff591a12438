package com.heyzap.sdk.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for Heyzap's store of the networks turned off on the test screen, by canonical name,
 * in SharedPreferences.
 */
class MediationTestActivityDisabledNetworks {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("MediationTestActivityDisabledNetworks", Context.MODE_PRIVATE);
    }

    static boolean isNetworkDisabled(Context context, String canonicalName) {
        return prefs(context).getBoolean(canonicalName, false);
    }

    static void setNetworkDisabled(Context context, String canonicalName, boolean disabled) {
        prefs(context).edit().putBoolean(canonicalName, disabled).apply();
    }
}
