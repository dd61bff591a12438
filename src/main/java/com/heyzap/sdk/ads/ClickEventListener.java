/*
 * Listens on a banner display's click stream and shows a short "Click Received" toast for every
 * event. It does not look at the Boolean value.
 */
package com.heyzap.sdk.ads;

import android.widget.Toast;

import com.heyzap.common.lifecycle.EventStream;

class ClickEventListener
        implements EventStream.EventListener {
    final BannerShowClickListener parent;

    ClickEventListener(BannerShowClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onEvent(Object eventData) {
        // A payload that is not a Boolean throws ClassCastException here.
        handleClick((Boolean) eventData);
    }

    public void handleClick(Boolean clicked) {
        Toast.makeText(this.parent.activity, "Click Received", Toast.LENGTH_SHORT).show();
    }
}
