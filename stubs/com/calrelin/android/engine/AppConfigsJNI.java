/*
 * Every setter ignores its context and only logs, so nothing is stored or returned.
 */
package com.calrelin.android.engine;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the native engine's configuration calls (libkingdom): each is logged under the
 * tag "AppConfigsJNI" with its arguments.
 */
public class AppConfigsJNI {
    private static final String TAG = "AppConfigsJNI";

    public static void setVersionInBuildConfig(Context context, int major, int minor1, int minor2, int rev) {
        Log.d(TAG, "setVersionInBuildConfig " + major + " " + minor1 + " " + minor2 + " " + rev);
    }

    public static void setDefaultFontInDeviceConfig(Context context, String font) {
        Log.d(TAG, "setDefaultFontInDeviceConfig " + font);
    }

    public static void setLangCodeInDeviceConfig(Context context, String langCode) {
        Log.d(TAG, "setLangCodeInDeviceConfig " + langCode);
    }

    public static void setPlatformInDeviceConfig(Context context, String platform) {
        Log.d(TAG, "setPlatformInDeviceConfig " + platform);
    }

    public static void setTZSecondsFromGMTInDeviceConfig(Context context, int seconds) {
        Log.d(TAG, "setTZSecondsFromGMTInDeviceConfig " + seconds);
    }
}
