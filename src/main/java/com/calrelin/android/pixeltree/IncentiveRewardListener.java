/*
 * Reports the outcome of each rewarded video to the engine. onComplete and onIncomplete both
 * enqueue HEYZAP_REWARDED_AD_FINISHED through the activity's plCtx and differ only in the boolean
 * complete field. The engine tells a full watch from an abandoned one by that field together with
 * the ad tag.
 */
package com.calrelin.android.pixeltree;

import com.calrelin.android.engine.DirectorJNI;
import com.heyzap.sdk.ads.HeyzapAds;

import org.json.JSONException;
import org.json.JSONObject;

class IncentiveRewardListener implements HeyzapAds.OnIncentiveResultListener
{
    final PXTBaseActivity activity;
    IncentiveRewardListener(PXTBaseActivity activity)
    {
        this.activity = activity;
    }

    // Called when the user does not complete watching the video
    @Override
    public void onIncomplete(String tag) {
        try
        {
            // The payload is {"complete": false, "tag": tag}. A JSONException from put is only
            // printed, and no event is sent in that case.
            JSONObject eventData = new JSONObject();
            eventData.put("complete", false);
            eventData.put("tag", tag);
            DirectorJNI.enqueuePlatformEvent(activity.plCtx,activity.getApplicationContext(), "HEYZAP_REWARDED_AD_FINISHED", eventData);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    // Called when the video is completed.
    @Override
    public void onComplete(String tag)
    {
        try
        {
            // Same payload shape as onIncomplete, with complete set to true.
            JSONObject eventData = new JSONObject();
            eventData.put("complete", true);
            eventData.put("tag", tag);
            DirectorJNI.enqueuePlatformEvent(activity.plCtx,activity.getApplicationContext(), "HEYZAP_REWARDED_AD_FINISHED", eventData);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
