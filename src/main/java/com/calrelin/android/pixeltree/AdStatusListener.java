package com.calrelin.android.pixeltree;

import android.util.Log;

import com.calrelin.android.engine.DirectorJNI;
import com.heyzap.sdk.ads.HeyzapAds;

/**
 * Listens to rewarded ad status; only onShow reaches the engine, and the other callbacks log or do
 * nothing.
 */
class AdStatusListener implements HeyzapAds.OnStatusListener
{
    final PXTBaseActivity activity;

    AdStatusListener(PXTBaseActivity activity)
    {
        this.activity = activity;
    }

    // Called when an ad has finished loading
    @Override
    public void onAvailable(String tag)
    {
        Log.d("IncentivizedAd", "onAvailable - " + tag);
    }
    // Called when an ad fails to load
    @Override
    public void onFailedToFetch(String tag)
    {
        Log.d("IncentivizedAd", "onFailedToFetch - " + tag);
    }
    // Called when an ad is shown on the screen
    @Override
    public void onShow(String tag)
    {
        Log.d("Testing FKHeyzap", "onShow = " + tag);
        // Sent with null data, unlike the finished event, so the engine handler must accept a
        // missing payload.
        DirectorJNI.enqueuePlatformEvent(activity.plCtx,activity.getApplicationContext(), "HEYZAP_REWARDED_AD_BEGUN", null);
    }
    // Called when an ad fails to be shown
    @Override
    public void onFailedToShow(String tag)
    {
    }
    // Called every time a user clicks an ad
    @Override
    public void onClick(String tag)
    {
    }
    // Called every time an ad is hidden
    @Override
    public void onHide(String tag)
    {
    }

    @Override
    public void onAudioStarted()
    {
    }

    @Override
    public void onAudioFinished()
    {
    }
}
