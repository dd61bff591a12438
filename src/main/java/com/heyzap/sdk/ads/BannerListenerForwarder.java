/*
 * Passes each banner callback (error, loaded, clicked) on to the static BannerAd.instanceListener
 * and drops the event when no listener is set.
 */
package com.heyzap.sdk.ads;

class BannerListenerForwarder
        implements HeyzapAds.BannerListener {
    final BannerAd banner;

    BannerListenerForwarder(BannerAd banner) {
        this.banner = banner;
    }

    @Override
    public void onAdError(BannerAdView view, HeyzapAds.BannerError bannerError) {
        // The static field is read on every callback, so a listener that is set or cleared later
        // takes effect from the next event.
        if (BannerAd.instanceListener != null) {
            BannerAd.instanceListener.onAdError(view, bannerError);
        }
    }

    @Override
    public void onAdLoaded(BannerAdView view) {
        if (BannerAd.instanceListener != null) {
            BannerAd.instanceListener.onAdLoaded(view);
        }
    }

    @Override
    public void onAdClicked(BannerAdView view) {
        if (BannerAd.instanceListener != null) {
            BannerAd.instanceListener.onAdClicked(view);
        }
    }
}
