package com.calrelin.android.farawaykingdom;

import android.util.Log;

/**
 * Stand-in for the native engine's launcher (libkingdom): the launch is only logged.
 */
public class LauncherJNI {
    public static void launch() {
        Log.d("LauncherJNI", "launch");
    }
}
