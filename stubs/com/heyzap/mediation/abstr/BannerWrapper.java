package com.heyzap.mediation.abstr;

import android.util.Log;
import android.view.View;

/**
 * Stand-in for a shown Heyzap banner: its view, and destroying it.
 */
public class BannerWrapper {
    private final View bannerView;

    BannerWrapper(View bannerView) {
        this.bannerView = bannerView;
    }

    public View getRealBannerView() {
        return bannerView;
    }

    public void destroyBanner() {
        Log.d("BannerWrapper", "destroyBanner");
    }
}
