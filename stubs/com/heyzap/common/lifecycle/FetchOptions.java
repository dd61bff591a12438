package com.heyzap.common.lifecycle;

import com.heyzap.internal.Constants;

import java.util.Set;

/**
 * Stand-in for Heyzap's fetch options: network, creative type, auction type and ad units.
 */
public record FetchOptions(String network, Constants.CreativeType creativeType, Constants.AuctionType auctionType,
        Set<Constants.AdUnit> adUnits) {

    public static Builder builder(String network, Constants.CreativeType creativeType, Constants.AuctionType auctionType) {
        return new Builder(network, creativeType, auctionType);
    }

    public static class Builder {
        private final String network;
        private final Constants.CreativeType creativeType;
        private final Constants.AuctionType auctionType;
        private Set<Constants.AdUnit> adUnits;

        Builder(String network, Constants.CreativeType creativeType, Constants.AuctionType auctionType) {
            this.network = network;
            this.creativeType = creativeType;
            this.auctionType = auctionType;
        }

        public Builder setAdUnit(Set<Constants.AdUnit> adUnits) {
            this.adUnits = adUnits;
            return this;
        }

        public FetchOptions build() {
            return new FetchOptions(network, creativeType, auctionType, adUnits);
        }
    }
}
