package com.heyzap.internal;

import java.util.EnumSet;
import java.util.Set;

/**
 * Stand-in for Heyzap's ad constants: ad units and the creative types each one shows.
 */
public class Constants {
    public static final String DEFAULT_TAG = "default";

    public enum CreativeType {
        STATIC, VIDEO, BANNER
    }

    public enum AdUnit {
        INTERSTITIAL(EnumSet.of(CreativeType.STATIC, CreativeType.VIDEO)),
        INCENTIVIZED(EnumSet.of(CreativeType.VIDEO)),
        BANNER(EnumSet.of(CreativeType.BANNER));

        private final Set<CreativeType> creativeTypes;

        AdUnit(Set<CreativeType> creativeTypes) {
            this.creativeTypes = creativeTypes;
        }

        public Set<CreativeType> creativeTypes() {
            return creativeTypes;
        }
    }

    public enum AuctionType {
        MONETIZATION, CROSS_PROMO
    }

    public enum FetchFailureReason {
        UNKNOWN
    }
}
