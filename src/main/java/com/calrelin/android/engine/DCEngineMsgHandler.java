package com.calrelin.android.engine;

import android.app.Activity;

/**
 * Carries engine messages for one activity; the platform context shares it with what it builds.
 */
public class DCEngineMsgHandler {
    private final PlatformContext plCtx;
    private final Activity activity;

    public DCEngineMsgHandler(PlatformContext plCtx, Activity activity) {
        this.plCtx = plCtx;
        this.activity = activity;
    }
}
