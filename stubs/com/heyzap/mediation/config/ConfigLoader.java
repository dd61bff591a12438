package com.heyzap.mediation.config;

/**
 * Stand-in for Heyzap's config loader: who is told when the config has loaded.
 */
public class ConfigLoader {
    public interface MediationConfigListener {
        void onConfigLoaded(MediationConfig config);
    }
}
