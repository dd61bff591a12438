/*
 * One static set of fetched tags is shared by all callers, so fetching a tag twice still leaves
 * one ad, and display calls the listeners at once, on the caller's thread.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Heyzap's rewarded video: a fetch makes an ad for its tag available, and display
 * shows it (onShow), completes it (onComplete), hides it (onHide) and uses it up.
 */
public class IncentivizedAd {
    private static final Set<String> available = new HashSet<String>();
    private static HeyzapAds.OnStatusListener statusListener;
    private static HeyzapAds.OnIncentiveResultListener resultListener;

    public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
        statusListener = listener;
    }

    public static void setOnIncentiveResultListener(HeyzapAds.OnIncentiveResultListener listener) {
        resultListener = listener;
    }

    public static void fetch(String tag) {
        Log.d(HeyzapAds.TAG, "fetch " + tag);
        available.add(tag);
        if (statusListener != null) {
            statusListener.onAvailable(tag);
        }
    }

    public static boolean isAvailable(String tag) {
        return available.contains(tag);
    }

    public static void display(Activity activity, String tag) {
        Log.d(HeyzapAds.TAG, "display " + tag);
        if (!available.remove(tag)) {
            if (statusListener != null) {
                statusListener.onFailedToShow(tag);
            }
            return;
        }
        if (statusListener != null) {
            statusListener.onShow(tag);
        }
        if (resultListener != null) {
            resultListener.onComplete(tag);
        }
        if (statusListener != null) {
            statusListener.onHide(tag);
        }
    }
}
