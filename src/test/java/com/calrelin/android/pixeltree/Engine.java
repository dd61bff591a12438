package com.calrelin.android.pixeltree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.calrelin.android.engine.PlatformContext;
import com.calrelin.android.pixeltree.release.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Starts the program as Android would and reads what reached the engine stand-in. */
public class Engine {
    public static ActivityController<MainActivity> start() {
        Application app = RuntimeEnvironment.getApplication();
        // As on a device without Google's ad-id service, which Facebook's SDK asks for.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The platform context that the native engine holds. */
    public static PlatformContext platform(PXTBaseActivity activity) {
        return activity.plCtx;
    }

    /** Calls the platform as the native engine does. */
    public static JSONObject call(PXTBaseActivity activity, String command, String args) throws JSONException {
        return activity.plCtx.handleJniHelperCall(activity, command, new JSONObject(args));
    }

    /** The engine stand-in's log lines of one tag, without the tag. */
    public static List<String> calls(String tag) {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            calls.add(item.msg);
        }
        return calls;
    }

    /** The data of each engine event of that name, in order. */
    public static List<String> events(String name) {
        List<String> data = new ArrayList<>();
        for (String call : calls("DirectorJNI")) {
            if (call.startsWith("event " + name + " ")) {
                data.add(call.substring(("event " + name + " ").length()));
            }
        }
        return data;
    }

    /** Runs the main looper until the condition holds, for at most 30 seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
