package com.calrelin.android.farawaykingdom;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.calrelin.android.engine.PlatformContext;

/**
 * The engine's view: a GLES 2 surface drawn by FKGLRenderer.
 */
public class FKGLSurfaceView extends GLSurfaceView {

    public FKGLSurfaceView(final PlatformContext plCtx, final Context ctx) {
        super(ctx);
        setEGLContextClientVersion(2);
        setRenderer(new FKGLRenderer(plCtx, ctx));
    }
}
