package com.heyzap.sdk.ads;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the Heyzap ads SDK (not served, and no ad network can be reached here): start is
 * logged, the test screen is MediationTestActivity, and no ad stays on screen to take Back.
 */
public class HeyzapAds {
    static final String TAG = "HeyzapAds";

    public interface OnStatusListener {
        void onShow(String tag);

        void onClick(String tag);

        void onHide(String tag);

        void onFailedToShow(String tag);

        void onAvailable(String tag);

        void onFailedToFetch(String tag);

        void onAudioStarted();

        void onAudioFinished();
    }

    public interface OnIncentiveResultListener {
        void onComplete(String tag);

        void onIncomplete(String tag);
    }

    public interface BannerListener {
        void onAdError(BannerAdView view, BannerError bannerError);

        void onAdLoaded(BannerAdView view);

        void onAdClicked(BannerAdView view);
    }

    public static class BannerError {
    }

    public enum CreativeSize {
        SMART_BANNER
    }

    public static class BannerOptions {
        CreativeSize admobBannerSize;
        CreativeSize genericBannerSize;

        public void setAdmobBannerSize(CreativeSize size) {
            admobBannerSize = size;
        }

        public void setGenericBannerSize(CreativeSize size) {
            genericBannerSize = size;
        }
    }

    public static void start(String publisherId, Activity activity) {
        Log.d(TAG, "start " + publisherId);
    }

    public static void startTestActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MediationTestActivity.class));
    }

    /** The stand-in's ads finish as they are shown, so Back is never taken by an ad. */
    public static boolean onBackPressed() {
        return false;
    }
}
