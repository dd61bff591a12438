/*
 * When a row in the network list is tapped, takes the network name at that position from the
 * adapter and asks the activity to build the secondary screen for it.
 */
package com.heyzap.sdk.ads;

import android.view.View;
import android.widget.AdapterView;

class ItemClickHandler
        implements AdapterView.OnItemClickListener {
    final MediationTestActivity activity;
    final NetworkListAdapter adapter;

    ItemClickHandler(MediationTestActivity activity, NetworkListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // getItem returns the entry of the names array at this position, which is the same name
        // the row displays.
        this.activity.makeSecondaryUI(this.adapter.getItem(position));
    }
}
