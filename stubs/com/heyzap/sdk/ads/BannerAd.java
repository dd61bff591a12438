package com.heyzap.sdk.ads;

/**
 * Stand-in for Heyzap's banner ad: the listener that banner events are forwarded to.
 */
public class BannerAd {
    static HeyzapAds.BannerListener instanceListener;
}
