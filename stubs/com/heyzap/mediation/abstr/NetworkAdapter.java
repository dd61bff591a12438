package com.heyzap.mediation.abstr;

import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

import com.heyzap.common.concurrency.SettableFuture;
import com.heyzap.common.lifecycle.AdDisplay;
import com.heyzap.common.lifecycle.DisplayOptions;
import com.heyzap.common.lifecycle.DisplayResult;
import com.heyzap.common.lifecycle.FetchOptions;
import com.heyzap.common.lifecycle.FetchResult;
import com.heyzap.internal.Constants;
import com.heyzap.mediation.MediationResult;
import com.heyzap.mediation.request.MediationRequest;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for a Heyzap ad network adapter (no ad network can be reached here). Its two networks
 * fill every fetch, and a banner show gives a plain banner view that reports its clicks.
 */
public class NetworkAdapter {
    public static final List<NetworkAdapter> NETWORKS = List.of(
            new NetworkAdapter("Heyzap", "heyzap"),
            new NetworkAdapter("Heyzap Cross Promo", "heyzap_cross_promo"));

    private final String name;
    private final String canonicalName;
    private final Set<FetchOptions> started = new HashSet<FetchOptions>();
    private final Set<Constants.AdUnit> fetchStore = EnumSet.noneOf(Constants.AdUnit.class);

    private NetworkAdapter(String name, String canonicalName) {
        this.name = name;
        this.canonicalName = canonicalName;
    }

    public String getName() {
        return name;
    }

    public String getCanonicalName() {
        return canonicalName;
    }

    public boolean isInitialized() {
        return true;
    }

    public Set<Constants.AdUnit> getFetchStore() {
        return fetchStore;
    }

    public Set<Constants.AdUnit> getAdUnitsForCreativeType(Constants.CreativeType creativeType) {
        Set<Constants.AdUnit> units = EnumSet.noneOf(Constants.AdUnit.class);
        for (Constants.AdUnit unit : Constants.AdUnit.values()) {
            if (unit.creativeTypes().contains(creativeType)) {
                units.add(unit);
            }
        }
        return units;
    }

    public synchronized boolean isStarted(FetchOptions options) {
        return started.contains(options);
    }

    public synchronized void start(FetchOptions options) {
        Log.d("NetworkAdapter", "start " + options);
        started.add(options);
    }

    public SettableFuture<FetchResult> awaitAvailability(DisplayOptions options) {
        SettableFuture<FetchResult> future = new SettableFuture<FetchResult>();
        future.set(new FetchResult());
        return future;
    }

    public AdDisplay show(MediationRequest request, MediationResult result, DisplayOptions options) {
        AdDisplay display = new AdDisplay();
        BannerWrapper banner = null;
        if (options.adUnit() == Constants.AdUnit.BANNER) {
            TextView view = new TextView(request.activity);
            view.setText(name + " banner");
            view.setBackgroundColor(Color.rgb(255, 200, 0));
            view.setTextColor(Color.BLACK);
            view.setOnClickListener(v -> display.clickEventStream.sendEvent(true));
            banner = new BannerWrapper(view);
        }
        display.displayEventStream.sendEvent(new DisplayResult(true, banner));
        return display;
    }
}
