package com.heyzap.common.lifecycle;

import com.heyzap.internal.Constants;

import java.util.Set;

/**
 * Stand-in for Heyzap's display options: the ad unit and its creative types.
 */
public record DisplayOptions(Constants.AdUnit adUnit, Set<Constants.CreativeType> creativeTypes) {

    public static Builder builder(Constants.AdUnit adUnit) {
        return new Builder(adUnit);
    }

    public static class Builder {
        private final Constants.AdUnit adUnit;
        private Set<Constants.CreativeType> creativeTypes;

        Builder(Constants.AdUnit adUnit) {
            this.adUnit = adUnit;
            this.creativeTypes = adUnit.creativeTypes();
        }

        public Builder setCreativeTypes(Set<Constants.CreativeType> creativeTypes) {
            this.creativeTypes = creativeTypes;
            return this;
        }

        public DisplayOptions build() {
            return new DisplayOptions(adUnit, creativeTypes);
        }
    }
}
