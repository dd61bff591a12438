/*
 * Only stores the unit, tag, activity and banner options it is given; nothing here acts on them.
 */
package com.heyzap.mediation.request;

import android.app.Activity;

import com.heyzap.internal.Constants;
import com.heyzap.sdk.ads.HeyzapAds;

/**
 * Stand-in for Heyzap's request for an ad: unit, tag, activity and banner options.
 */
public class MediationRequest {
    public final Constants.AdUnit adUnit;
    public final String tag;
    public final Activity activity;
    private HeyzapAds.BannerOptions bannerOptions;

    public MediationRequest(Constants.AdUnit adUnit, String tag, Activity activity) {
        this.adUnit = adUnit;
        this.tag = tag;
        this.activity = activity;
    }

    public void setBannerOptions(HeyzapAds.BannerOptions bannerOptions) {
        this.bannerOptions = bannerOptions;
    }
}
