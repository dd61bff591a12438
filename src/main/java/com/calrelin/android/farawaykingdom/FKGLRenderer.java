package com.calrelin.android.farawaykingdom;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.calrelin.android.engine.DirectorJNI;
import com.calrelin.android.engine.PlatformContext;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FKGLRenderer implements GLSurfaceView.Renderer {
	
	private static final String TAG = "FKGLRenderer";
	private PlatformContext plCtx;
	private Context context;
	
	long lastTimeMillis;
	
	boolean initialAsynLoadingStarted;

	public FKGLRenderer(final PlatformContext _plCtx, final Context _ctx) {
        context = _ctx;
        plCtx = _plCtx;
        initialAsynLoadingStarted = false;
        
        lastTimeMillis = 0;
    }

    @Override
    public void onSurfaceCreated(final GL10 unused, final EGLConfig config) {
    	
    		DirectorJNI.onGLContextCreated(plCtx, context);
    		// Cleared so that a new GL context restarts the asynchronous load on the next frame.
    		initialAsynLoadingStarted = false;
    }

    @Override
    public void onDrawFrame(final GL10 unused) {
    		
    		// The wall clock rather than a monotonic clock sets the pacing, so a backwards clock
    		// change makes dt negative and skips the sleep.
    		final long currMillis = System.currentTimeMillis();
    		
    		// throttle the main loop to at most one tick every 30 ms
    		final long loopPeriodTimeMillis = 30;
    		// Starts at zero, so the first frame always sees a huge dt and runs without sleeping.
    		final long dt = (currMillis - lastTimeMillis);
    		if(dt < loopPeriodTimeMillis) {
    			try {
    				// Sleeps only the remainder, e.g. dt of 12 ms sleeps 18 ms; an interrupted
    				// sleep just runs the tick early.
    				Thread.sleep(loopPeriodTimeMillis - dt);
    			} catch (final InterruptedException e) {
					//do nothing
				}
    		}
    		
    		// Read again after sleeping so the next period is measured from when this tick
    		// actually began.
    		lastTimeMillis = System.currentTimeMillis();
    		
    		DirectorJNI.mainLoopTick(plCtx, context);
    		
    		
    		// Loading begins after the first tick, on a separate low-priority thread so frames
    		// keep being drawn while it runs.
    		if (initialAsynLoadingStarted == false) {
    			initialAsynLoadingStarted = true;
    			final Thread loadingThread = new Thread(new Runnable() {
					@Override
					public void run() {
						DirectorJNI.doLoadingAsync(plCtx, context);
					}
				});
    			loadingThread.setPriority(Thread.MIN_PRIORITY);
    			loadingThread.start();
    		}
    }
    
    @Override
    public void onSurfaceChanged(final GL10 unused, final int width, final int height) {
    	DirectorJNI.onGLViewChanged(plCtx, context, width, height);
    }
    
	/**
     * Utility method for compiling a OpenGL shader.
     * @param type - Vertex or fragment shader type.
     * @param shaderCode - String containing the shader code.
     * @return - Returns an id for the shader.
     */
    public static int loadShader(final int type, final String shaderCode){
        // Compile status is never checked, so a failed compile still returns the shader id.
        final int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        return shader;
    }
    
    /**
     * Utility method for debugging OpenGL calls. Provide the name of the call
     * just after making it:
     *
     * <pre>
     * mColorHandle = GLES20.glGetUniformLocation(mProgram, "vColor");
     * FKGLRenderer.checkGlError("glGetUniformLocation");</pre>
     *
     * If the operation is not successful, the check throws an error.
     *
     * @param glOperation - Name of the OpenGL call to check.
     */
    public static void checkGlError(final String glOperation) {
        int error;
        // Throws on the first pending error, so any further queued errors stay unread.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(TAG, glOperation + ": glError " + error);
            throw new RuntimeException(glOperation + ": glError " + error);
        }
    }
}
