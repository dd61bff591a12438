/*
 * Receives display events for a banner that BannerShowClickListener started. On success it stores
 * the returned wrapper on the activity and adds the banner view as a full-width content view, 50dp
 * tall, aligned to the bottom. A failed result, a null wrapper or a null view each show a short
 * "Display Attempt Failed" toast instead.
 */
package com.heyzap.sdk.ads;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.heyzap.common.lifecycle.DisplayResult;
import com.heyzap.common.lifecycle.EventStream;
import com.heyzap.internal.Utils;

class BannerDisplayListener
        implements EventStream.EventListener {
    final BannerShowClickListener parent;

    BannerDisplayListener(BannerShowClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onEvent(Object eventData) {
        // The event payload is cast to DisplayResult, so a payload of any other type throws
        // ClassCastException.
        handleDisplayResult((DisplayResult) eventData);
    }

    public void handleDisplayResult(DisplayResult result) {
        if (result.success) {
            // The wrapper is stored before the null check, so a success that carries a null
            // wrapper still replaces the activity's previous reference.
            this.parent.activity.bannerWrapper = result.bannerWrapper;

            if (this.parent.activity.bannerWrapper == null) {
                Toast.makeText(this.parent.activity, "Display Attempt Failed", Toast.LENGTH_SHORT).show();
                return;
            }
            View view = this.parent.activity.bannerWrapper.getRealBannerView();

            if (view == null) {
                Toast.makeText(this.parent.activity, "Display Attempt Failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // The height is 50dp. For example, at 2x density that is 100px.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dpToPx(this.parent.activity, 50));
            layoutParams.gravity = Gravity.BOTTOM;

            // A view can have only one parent, so it is removed from its current parent first;
            // addContentView throws IllegalStateException for a view that is already attached.
            ViewGroup viewParent = (ViewGroup) view.getParent();
            if (viewParent != null) {
                viewParent.removeView(view);
            }

            this.parent.activity.addContentView(view, layoutParams);
        } else {
            Toast.makeText(this.parent.activity, "Display Attempt Failed", Toast.LENGTH_SHORT).show();
        }
    }
}
