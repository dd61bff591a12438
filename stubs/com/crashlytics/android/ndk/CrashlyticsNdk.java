package com.crashlytics.android.ndk;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Crashlytics NDK kit (crash reporting is not run here).
 */
public class CrashlyticsNdk extends Kit {
}
