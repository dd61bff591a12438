/*
 * Handles the show button, but only when the banner unit is selected. It builds a mediation
 * request, a mediation result and display options, then asks the selected network's adapter to
 * show a banner. It subscribes a display listener and a click listener to the returned display.
 * Both listeners get this object so they can reach the activity, where BannerDisplayListener
 * stores the wrapper that BannerDestroyClickListener later destroys.
 */
package com.heyzap.sdk.ads;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.heyzap.common.lifecycle.AdDisplay;
import com.heyzap.common.lifecycle.DisplayOptions;
import com.heyzap.internal.Constants;
import com.heyzap.internal.LargeSet;
import com.heyzap.mediation.MediationResult;
import com.heyzap.mediation.abstr.NetworkAdapter;
import com.heyzap.mediation.request.MediationRequest;
import com.heyzap.sdk.mediation.testactivity.NetworkStatus;

class BannerShowClickListener
        implements View.OnClickListener {
    final MediationTestActivity activity;
    final RadioGroup radioGroup;
    final NetworkStatus networkStatus;

    BannerShowClickListener(MediationTestActivity activity, RadioGroup radioGroup, NetworkStatus networkStatus) {
        this.activity = activity;
        this.radioGroup = radioGroup;
        this.networkStatus = networkStatus;
    }

    @Override
    public void onClick(View v) {
        String selectedAdUnitText = ((TextView) this.activity.findViewById(this.radioGroup.getCheckedRadioButtonId())).getText().toString();
        Constants.AdUnit au = this.activity.getAdUnit(selectedAdUnitText);

        if (au == Constants.AdUnit.BANNER) {
            NetworkAdapter adapterToUse = this.networkStatus.getNetworkAdapter();

            MediationRequest request = new MediationRequest(au, Constants.DEFAULT_TAG, this.activity);
            MediationResult mediationResult = new MediationResult();
            mediationResult.id = "mediationbannerid-00000000000000000000";

            // The display options limit creatives to the banner type alone.
            DisplayOptions options = DisplayOptions.builder(au).setCreativeTypes(LargeSet.of(new Constants.CreativeType[]{Constants.CreativeType.BANNER})).build();

            HeyzapAds.BannerOptions bannerOptions = new HeyzapAds.BannerOptions();
            // The AdMob size and the generic size are both set to smart banner, so the same size
            // results whichever one the adapter reads.
            bannerOptions.setAdmobBannerSize(HeyzapAds.CreativeSize.SMART_BANNER);
            bannerOptions.setGenericBannerSize(HeyzapAds.CreativeSize.SMART_BANNER);
            request.setBannerOptions(bannerOptions);

            // The request carries the banner options set just above, so they must be attached
            // before show is called.
            AdDisplay display = adapterToUse.show(request, mediationResult, options);
            // Both listeners run on the activity's UI-thread executor because they add views and
            // show toasts.
            display.displayEventStream.addListener(new BannerDisplayListener(this), this.activity.uiThreadExecutorService);
            display.clickEventStream.addListener(new ClickEventListener(this), this.activity.uiThreadExecutorService);
        }
    }
}
