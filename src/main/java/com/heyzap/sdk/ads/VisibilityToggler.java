/*
 * Swaps between two pairs of buttons when a toggle changes. Checked shows buttons three and four
 * and hides one and two, and unchecked does the reverse. Hidden buttons are set to GONE, so they
 * take no layout space.
 */
package com.heyzap.sdk.ads;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

class VisibilityToggler
        implements CompoundButton.OnCheckedChangeListener {
    final MediationTestActivity activity;
    final Button buttonOne;
    final Button buttonTwo;
    final Button buttonThree;
    final Button buttonFour;

    VisibilityToggler(MediationTestActivity activity, Button buttonOne, Button buttonTwo, Button buttonThree, Button buttonFour) {
        this.activity = activity;
        this.buttonOne = buttonOne;
        this.buttonTwo = buttonTwo;
        this.buttonThree = buttonThree;
        this.buttonFour = buttonFour;
    }

    @Override
    public void onCheckedChanged(CompoundButton toggle, boolean checked) {
        // Each branch sets all four buttons, so the result never depends on their earlier
        // visibility.
        if (checked) {
            this.buttonOne.setVisibility(View.GONE);
            this.buttonTwo.setVisibility(View.GONE);
            this.buttonThree.setVisibility(View.VISIBLE);
            this.buttonFour.setVisibility(View.VISIBLE);
        } else {
            this.buttonOne.setVisibility(View.VISIBLE);
            this.buttonTwo.setVisibility(View.VISIBLE);
            this.buttonThree.setVisibility(View.GONE);
            this.buttonFour.setVisibility(View.GONE);
        }
    }
}
