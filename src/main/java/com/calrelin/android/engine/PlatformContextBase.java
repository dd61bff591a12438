package com.calrelin.android.engine;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What every platform context holds for the engine: the activity, the SD card helper and the
 * message handler. Subclasses answer the engine's helper calls on top of handleJniHelperCall.
 */
public class PlatformContextBase {
    public Activity mainActivity;
    public SDCardManager sdCardMgr;
    public DCEngineMsgHandler dceMsgHandler;

    public JSONObject handleJniHelperCall(Context context, String methodName, JSONObject jsonObject) throws JSONException {
        return new JSONObject();
    }
}
