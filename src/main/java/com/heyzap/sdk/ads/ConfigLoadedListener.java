/*
 * Once the mediation config has loaded, requests network info from the mediation info endpoint
 * with empty parameters. The response goes to a NetworkInfoHandler, which updates each network's
 * remote status and rebuilds the activity's UI.
 */
package com.heyzap.sdk.ads;

import com.heyzap.common.net.APIClient;
import com.heyzap.http.RequestParams;
import com.heyzap.mediation.config.ConfigLoader;
import com.heyzap.mediation.config.MediationConfig;

class ConfigLoadedListener
        implements ConfigLoader.MediationConfigListener {
    final MediationTestActivity activity;

    ConfigLoadedListener(MediationTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigLoaded(MediationConfig config) {
        APIClient.get(this.activity, "https://med.heyzap.com/info", new RequestParams(), new NetworkInfoHandler(this));
    }
}
