package com.heyzap.sdk.mediation.testactivity;

import com.heyzap.internal.Constants;
import com.heyzap.mediation.abstr.NetworkAdapter;

import java.util.Set;

/**
 * Stand-in for a network's line on Heyzap's test screen: its adapter, the status the ad server
 * gave it (1 is on) and, once it is on, the store of its fetches.
 */
public class NetworkStatus {
    private final NetworkAdapter networkAdapter;
    private int remoteStatus;
    public Set<Constants.AdUnit> fetchRequestStore;

    public NetworkStatus(NetworkAdapter networkAdapter) {
        this.networkAdapter = networkAdapter;
    }

    public String getName() {
        return networkAdapter.getName();
    }

    public NetworkAdapter getNetworkAdapter() {
        return networkAdapter;
    }

    public Set<Constants.AdUnit> getFetchRequestStore() {
        return fetchRequestStore;
    }

    public void setRemoteStatus(int remoteStatus) {
        this.remoteStatus = remoteStatus;
    }

    public boolean getNetworkStatus() {
        return remoteStatus == 1;
    }
}
