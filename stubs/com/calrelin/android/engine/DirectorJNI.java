/*
 * Every method only logs, and nothing is returned except the fixed values of the two build
 * getters. Both event forms log the same "event name json" line, the map form after conversion to
 * JSON.
 */
package com.calrelin.android.engine;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Stand-in for the native engine's director (libkingdom), which is not in this repository.
 * Each call is logged under the tag "DirectorJNI" with its arguments, events with their name
 * and JSON; the build answers as a live, global one.
 */
public class DirectorJNI {
    private static final String TAG = "DirectorJNI";
    public static final int FK_T_DEVTEST = 0;
    private static final int FK_T_LIVE = 1;
    public static final int FK_PUB_GLOBAL = 0;

    public static int getBuildTarget() {
        return FK_T_LIVE;
    }

    public static int getBuildPub() {
        return FK_PUB_GLOBAL;
    }

    public static void setSystemInfo(PlatformContext plCtx, Context context, int dpi) {
        Log.d(TAG, "setSystemInfo " + dpi);
    }

    public static void onStart(PlatformContext plCtx, Context context) {
        Log.d(TAG, "onStart");
    }

    public static void onPause(PlatformContext plCtx, Context context) {
        Log.d(TAG, "onPause");
    }

    public static void onStop(PlatformContext plCtx, Context context) {
        Log.d(TAG, "onStop");
    }

    public static void onRestart(PlatformContext plCtx, Context context) {
        Log.d(TAG, "onRestart");
    }

    public static void onResume(PlatformContext plCtx, Context context) {
        Log.d(TAG, "onResume");
    }

    public static void onGLContextCreated(PlatformContext plCtx, Context context) {
        Log.d(TAG, "onGLContextCreated");
    }

    public static void onGLViewChanged(PlatformContext plCtx, Context context, int width, int height) {
        Log.d(TAG, "onGLViewChanged " + width + " " + height);
    }

    public static void mainLoopTick(PlatformContext plCtx, Context context) {
        Log.d(TAG, "mainLoopTick");
    }

    public static void doLoadingAsync(PlatformContext plCtx, Context context) {
        // Also logs the calling thread's priority.
        Log.d(TAG, "doLoadingAsync " + Thread.currentThread().getPriority());
    }

    public static void enqueuePlatformEvent(PlatformContext plCtx, Context context, String name, JSONObject data) {
        Log.d(TAG, "event " + name + " " + data);
    }

    public static void enqueuePlatformEventMap(PlatformContext plCtx, Context context, String name, HashMap<String, Object> data) {
        Log.d(TAG, "event " + name + " " + new JSONObject(data));
    }
}
