package com.heyzap.sdk.ads;

/**
 * Stand-in for Heyzap's banner view type, which banner events name.
 */
public class BannerAdView {
}
