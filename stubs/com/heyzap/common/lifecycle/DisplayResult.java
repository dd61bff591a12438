package com.heyzap.common.lifecycle;

import com.heyzap.mediation.abstr.BannerWrapper;

/**
 * Stand-in for Heyzap's display outcome; a banner display carries its banner.
 */
public class DisplayResult {
    public final boolean success;
    public final BannerWrapper bannerWrapper;

    public DisplayResult(boolean success, BannerWrapper bannerWrapper) {
        this.success = success;
        this.bannerWrapper = bannerWrapper;
    }
}
