/*
 * Parses the network info response and sets a remote status on each matching entry in the
 * activity's currentNetworks map. An enabled network gets 1, and a disabled or unusable one gets
 * 2. Every network gets 3 when the request fails or the JSON cannot be read. Success and failure
 * both end by rebuilding the UI with assembleUI(true).
 */
package com.heyzap.sdk.ads;

import com.heyzap.http.AsyncHttpResponseHandler;
import com.heyzap.sdk.mediation.testactivity.NetworkStatus;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NetworkInfoHandler
        extends AsyncHttpResponseHandler {
    final ConfigLoadedListener parent;

    NetworkInfoHandler(ConfigLoadedListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        try {
            // new String(bytes) decodes the body with the platform's default charset.
            JSONArray networks = new JSONObject(new String(bytes)).getJSONArray("networks");
            JSONObject currentNetwork = null;
            for (int j = 0; j < networks.length(); j++) {
                currentNetwork = networks.getJSONObject(j);
                // Networks in the response that have no entry in currentNetworks are skipped.
                if (this.parent.activity.currentNetworks.containsKey(currentNetwork.optString("name"))) {
                    NetworkStatus network = this.parent.activity.currentNetworks.get(currentNetwork.getString("name"));
                    // The return value is unused, but a missing "data" object throws
                    // JSONException, and that sets status 3 on every network.
                    currentNetwork.getJSONObject("data");

                    // The Heyzap entry depends only on the enabled flag. Any other network also
                    // needs an adapter that exists and is initialized, and it then takes the
                    // adapter's fetch store so FetchClickListener can fetch through it.
                    if (network.getName().equals("Heyzap")) {
                        if (currentNetwork.getBoolean("enabled")) {
                            network.setRemoteStatus(1);
                        } else {
                            network.setRemoteStatus(2);
                        }
                    } else if ((currentNetwork.getBoolean("enabled")) && (network.getNetworkAdapter() != null) && (network.getNetworkAdapter().isInitialized())) {
                        network.fetchRequestStore = network.getNetworkAdapter().getFetchStore();
                        network.setRemoteStatus(1);
                    } else {
                        network.setRemoteStatus(2);
                    }
                }
            }
        } catch (JSONException e) {
            // A parse error partway through the array sets 3 on all networks, including those this
            // loop already updated.
            for (NetworkStatus status : this.parent.activity.currentNetworks.values()) {
                status.setRemoteStatus(3);
            }
        }
        this.parent.activity.assembleUI(true);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        for (NetworkStatus status : this.parent.activity.currentNetworks.values()) {
            status.setRemoteStatus(3);
        }
        this.parent.activity.assembleUI(true);
    }
}
