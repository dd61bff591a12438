/*
 * Routes named calls from the JNI helper to in-app billing, achievements and saved-game snapshots,
 * local alarms, analytics events and cloud functions, and also offers reward-video ad helpers.
 * handleJniHelperCall lets the base class build the reply first, then matches methodName against
 * fixed strings, reads arguments from jsonObject and adds any reply fields to that same object.
 * The billing and games managers come in through setters and must be set before the calls that use
 * them; only the two achievement calls check the games manager for null. Cloud-function outcomes
 * arrive later as queued platform events, not in the reply.
 */
package com.calrelin.android.engine;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.calrelin.android.pixeltree.IABManager;
import com.calrelin.android.pixeltree.PGSManager;
import com.calrelin.android.pixeltree.PXTBaseActivity;
import com.facebook.appevents.AppEventsLogger;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformContext extends PlatformContextBase {

    /**
     * Billing manager used directly by every iab* call, so setIABManager has to run before any of
     * those names arrive.
     */
    protected IABManager iabManager;
    /**
     * Games manager; the achievement calls skip their work when it is null, while the snapshot
     * calls use it directly.
     */
    protected PGSManager pgsManager;

    public void setIABManager(IABManager manager) {
        iabManager = manager;
    }

    public IABManager getIABManager() {
        return iabManager;
    }

    public void setPGSManager(PGSManager manager) {
        pgsManager = manager;
    }

    public PGSManager getPGSManager() {
        return pgsManager;
    }

    @Override
    public JSONObject handleJniHelperCall(Context context, String methodName, JSONObject jsonObject) throws JSONException {
        // The base reply is extended, not replaced, so fields it already set are kept; an
        // unmatched name returns it unchanged.
        JSONObject retObj = super.handleJniHelperCall(context, methodName, jsonObject);

        if ("quitApp".equals(methodName)) {
            ((PXTBaseActivity)mainActivity).quitApp();
        } else if ("iabQueryProductInfo".equals(methodName)) {
            iabManager.requestProductData();
        } else if ("iabIsProductInfoReady".equals(methodName)) {
            retObj.put("ready", iabManager.isProductReady());
        } else if ("iabGetProductPriceTag".equals(methodName)) {
            String productID = jsonObject.getString("productID");
            retObj.put("priceTag", iabManager.getPriceTag(productID));
        } else if ("iabPurchaseProduct".equals(methodName)) {
            String productID = jsonObject.getString("productID");
            String iabTicket = jsonObject.getString("iabTicket");
            iabManager.purchaseProduct(productID, iabTicket);
        } else if ("iabFinishPurchase".equals(methodName)) {
            String productID = jsonObject.getString("productID");
            iabManager.consumePurchase(productID);
        } else if ("pgsShowAchieveUI".equals(methodName)) {
            if (pgsManager != null) {
                // "success" is false when no games manager is set, otherwise it is whatever
                // showAchievements returns.
                retObj.put("success", pgsManager.showAchievements());
            } else {
                retObj.put("success", false);
            }
        } else if ("pgsReportAchieve".equals(methodName)) {
            String achieveID = jsonObject.getString("achieveID");
            // The "progress" key is read as the incremental flag and "step" as the amount.
            boolean isIncremental  = jsonObject.getBoolean("progress");
            int progress = jsonObject.getInt("step");
            if (pgsManager != null) {
                // Incremental mode reports only positive steps, so step 5 reports 5 and step 0
                // sends nothing; otherwise the achievement is finished only once step reaches 100,
                // so 99 is ignored.
                if (isIncremental) {
                    if (progress > 0) {
                        pgsManager.reportAchievement(achieveID, progress);
                    }
                } else {
                    if (progress >= 100) {
                        pgsManager.finishAchievement(achieveID);
                    }
                }
            }
        } else if ("pgsSaveGame".equals(methodName)) {
            String saveName = jsonObject.getString("saveName");
            String saveContents = jsonObject.getString("saveData");
            String saveDesc = jsonObject.getString("saveDesc");
            boolean isPausing = jsonObject.getBoolean("isPausing");
            pgsManager.saveToSnapshot(saveName, saveContents, saveDesc);
        } else if ("pgsLoadGame".equals(methodName)) {
            String saveName = jsonObject.getString("saveName");
            pgsManager.loadFromSnapshot(saveName);
        } else if ("pgsSaveGamesList".equals(methodName)) {
            pgsManager.listSnapshots();
        } else if ("pgsSaveGamesClear".equals(methodName)) {
            pgsManager.clearSnapshots();
        } else if ("sendNotification".equals(methodName)) {
            String title = jsonObject.getString("title");
            String msg = jsonObject.getString("msg");
            long delay = jsonObject.getLong("timeInMillis");
            int badgeCount = jsonObject.getInt("badgeCount");
            int notiType = jsonObject.getInt("notiType");
            ((PXTBaseActivity)mainActivity).scheduleAlarm(title, msg, delay, badgeCount, notiType);
        } else if ("clearNotification".equals(methodName)) {
            ((PXTBaseActivity)mainActivity).cancelAlarms();
        } else if ("logEvent".equals(methodName)) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            String eventName = jsonObject.getString("eventName");
            // The valued form needs both keys; if only one is present, the event is logged by name
            // alone.
            if (jsonObject.has("valueToSum") && jsonObject.has("evtParams")) {
                double valueToSum = jsonObject.getDouble("valueToSum");
                Bundle params = new Bundle();
                JSONObject objParams = jsonObject.getJSONObject("evtParams");
                Iterator<String> iter = objParams.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    // getString turns each parameter value into its string form, so numeric values
                    // reach the Bundle as text.
                    params.putString(key, objParams.getString(key));
                }
                logger.logEvent(eventName, valueToSum, params);
            } else {
                logger.logEvent(eventName);
            }
        } else if ("parseSendCommand".equals(methodName)) {
            String cmd = jsonObject.getString("cmd");
            JSONObject params = null;
            // isNull is true for both a missing key and a JSON null, and in either case params
            // stays null.
            if (!jsonObject.isNull("params")) {
                params = jsonObject.getJSONObject("params");
            }
            sendParseCommand(context, cmd, params);
        }

        // Calls that only start work, such as purchases, snapshot loads and cloud commands, add
        // nothing to the reply.
        return retObj;
    }

    public void saveScreenShot(Context context, String filename) {
    }

    public void loadFileFromURL(final Context context, final String url_, final String filename_) {
        new Thread() {
            public void run() {
            }
        }.start();
    }

    public void logEvent(Context context, String event) {
    }

    public void logEvent(Context context, String event, String[] keys, String[] values) {
        HashMap<String, String> hashMap = new HashMap<>();
        // Keys and values are paired by index, so values must be at least as long as keys.
        for (int i=0;i<keys.length;i++) {
            hashMap.put(keys[i],values[i]);
        }
    }

    public void heyzapOpenDebug() {
        HeyzapAds.startTestActivity(mainActivity);
    }

    /**
     * True only when an ad for the tag was available and display was requested; false means
     * nothing was shown.
     */
    public boolean heyzapPlayRewardVideo(String tag) {
        boolean res = false;
        if(IncentivizedAd.isAvailable(tag)){
            IncentivizedAd.display(mainActivity, tag);
            res = true;
        }
        return res;
    }

    public boolean isHeyzapRewardVideoAvail(String tag) {
        return IncentivizedAd.isAvailable(tag);
    }

    protected void sendParseCommand(final Context context, final String cmd, JSONObject params) {
        final HashMap<String, Object> variables = JSONUtil.jsonToMap(params);
        Log.d("sendParseCommand", "cmd:" + cmd);
        // The call runs in the background, and the callback queues its outcome as a platform event
        // carrying cmd, so the receiver can match it to the request.
        ParseCloud.callFunctionInBackground(cmd, variables, new FunctionCallback<HashMap<String, Object>>() {
          @Override
          public void done(HashMap<String, Object> res, ParseException e) {
              HashMap<String, Object> params = new HashMap<String, Object>();
              params.put("cmd", cmd);
              // On failure the event is NET_CMD_ERROR with errMsg; on success it is
              // NET_CMD_SUCCESS with the function result under apiRes.
              if (e != null) {
                  params.put("errMsg", e.getMessage());
                  DirectorJNI.enqueuePlatformEventMap(PlatformContext.this, context, "NET_CMD_ERROR", params);
              } else {
                  params.put("apiRes", res);
                  DirectorJNI.enqueuePlatformEventMap(PlatformContext.this, context, "NET_CMD_SUCCESS", params);
              }
          }
        });
    }
}
