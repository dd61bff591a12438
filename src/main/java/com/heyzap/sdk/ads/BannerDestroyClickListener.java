/*
 * Handles a click on the destroy button. It reads the label of the checked radio button and maps
 * it to an ad unit through the activity. When that unit is the banner and a banner is showing, it
 * detaches the banner's view from its parent, destroys the banner and clears the activity's
 * wrapper reference.
 */
package com.heyzap.sdk.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.heyzap.internal.Constants;

class BannerDestroyClickListener
        implements View.OnClickListener {
    final MediationTestActivity activity;
    final RadioGroup radioGroup;

    BannerDestroyClickListener(MediationTestActivity activity, RadioGroup radioGroup) {
        this.activity = activity;
        this.radioGroup = radioGroup;
    }

    @Override
    public void onClick(View v) {
        String selectedAdUnitText = ((TextView) this.activity.findViewById(this.radioGroup.getCheckedRadioButtonId())).getText().toString();
        Constants.AdUnit au = this.activity.getAdUnit(selectedAdUnitText);

        if (au == Constants.AdUnit.BANNER) {
            if (this.activity.bannerWrapper != null) {
                ViewGroup viewParent = (ViewGroup) this.activity.bannerWrapper.getRealBannerView().getParent();
                // The banner view is detached only if it still has a parent, so a banner that was
                // never added does not fail here.
                if (viewParent != null) {
                    viewParent.removeView(this.activity.bannerWrapper.getRealBannerView());
                }
                this.activity.bannerWrapper.destroyBanner();
                // Clearing the field lets a later successful display store a new wrapper, and it
                // makes a second destroy click do nothing.
                this.activity.bannerWrapper = null;
            }
        }
    }
}
