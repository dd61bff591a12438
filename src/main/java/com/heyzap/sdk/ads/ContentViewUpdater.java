/*
 * Replaces everything inside the activity's main content view with the given list view. Clearing
 * the view first means the list never sits beside content from an earlier screen.
 */
package com.heyzap.sdk.ads;

import android.widget.ListView;

class ContentViewUpdater
        implements Runnable {
    final MediationTestActivity activity;
    final ListView listView;

    ContentViewUpdater(MediationTestActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public void run() {
        this.activity.mainContentView.removeAllViews();
        // The list view must have no other parent at this point, because addView throws for a view
        // that is already attached.
        this.activity.mainContentView.addView(this.listView);
    }
}
