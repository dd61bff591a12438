/*
 * Handles the fetch button for every ad unit except the banner. It picks a creative type, records
 * the unit in the network's fetch request store and starts the adapter if it has not started. It
 * then waits for an ad to become available. FetchResultReporter reports the outcome on the
 * UI-thread executor, and FetchingToastRunnable tells the user at once that a fetch is under way.
 */
package com.heyzap.sdk.ads;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.heyzap.common.concurrency.SettableFuture;
import com.heyzap.common.lifecycle.DisplayOptions;
import com.heyzap.common.lifecycle.FetchOptions;
import com.heyzap.common.lifecycle.FetchResult;
import com.heyzap.internal.Constants;
import com.heyzap.internal.LargeSet;
import com.heyzap.sdk.mediation.testactivity.NetworkStatus;

class FetchClickListener
        implements View.OnClickListener {
    final MediationTestActivity activity;
    final RadioGroup radioGroup;
    final NetworkStatus networkStatus;

    FetchClickListener(MediationTestActivity activity, RadioGroup radioGroup, NetworkStatus networkStatus) {
        this.activity = activity;
        this.radioGroup = radioGroup;
        this.networkStatus = networkStatus;
    }

    @Override
    public void onClick(View v) {
        String selectedAdUnitText = ((TextView) this.activity.findViewById(this.radioGroup.getCheckedRadioButtonId())).getText().toString();
        Constants.AdUnit au = this.activity.getAdUnit(selectedAdUnitText);

        if (au != Constants.AdUnit.BANNER) {
            // With no network status or no fetch request store, the click does nothing;
            // NetworkInfoHandler sets the store only for enabled, initialized adapters.
            if ((this.networkStatus == null) || (this.networkStatus.getFetchRequestStore() == null)) {
                return;
            }
            // The unit's first creative type is the default; interstitials replace it below.
            Constants.CreativeType creativeType = au.creativeTypes().iterator().next();
            // An interstitial uses STATIC when the adapter serves any unit for static creatives,
            // and VIDEO otherwise. For example, an adapter that returns an empty set for STATIC
            // gets VIDEO.
            if (au == Constants.AdUnit.INTERSTITIAL) {
                if (this.networkStatus.getNetworkAdapter().getAdUnitsForCreativeType(Constants.CreativeType.STATIC).isEmpty()) {
                    creativeType = Constants.CreativeType.VIDEO;
                } else {
                    creativeType = Constants.CreativeType.STATIC;
                }
            }
            this.networkStatus.getFetchRequestStore().add(au);

            // The auction type is CROSS_PROMO when the adapter's canonical name ends in
            // "cross_promo" and MONETIZATION otherwise. The fetch is limited to the selected unit.
            FetchOptions fetchOptions = FetchOptions.builder(this.networkStatus.getNetworkAdapter().getCanonicalName(), creativeType,
                    this.networkStatus.getNetworkAdapter().getCanonicalName().endsWith("cross_promo") ? Constants.AuctionType.CROSS_PROMO : Constants.AuctionType.MONETIZATION).setAdUnit(LargeSet.of(new Constants.AdUnit[]{au})).build();

            // start runs only when the adapter reports it has not started for these options, so
            // repeated clicks do not start it again.
            if (!this.networkStatus.getNetworkAdapter().isStarted(fetchOptions)) {
                this.networkStatus.getNetworkAdapter().start(fetchOptions);
            }

            DisplayOptions displayOptions = DisplayOptions.builder(au).setCreativeTypes(LargeSet.of(new Constants.CreativeType[]{creativeType})).build();
            // The display options use the creative type chosen above, so availability is awaited
            // for that same unit and creative type.
            SettableFuture<FetchResult> fResult = this.networkStatus.getNetworkAdapter().awaitAvailability(displayOptions);
            fResult.addListener(new FetchResultReporter(this, fResult), this.activity.uiThreadExecutorService);
            // Posted to the UI thread apart from the future listener, so the toast does not wait
            // for the fetch result.
            this.activity.runOnUiThread(new FetchingToastRunnable(this));
        }
    }
}
