package com.heyzap.sdk.ads;

import android.view.View;
import android.widget.CheckBox;

/**
 * Stand-in for Heyzap's network checkbox handler: an unchecked box stores its network as disabled.
 */
class NetworkToggleClickListener implements View.OnClickListener {
    final NetworkListAdapter adapter;
    final String canonicalName;

    NetworkToggleClickListener(NetworkListAdapter adapter, String canonicalName) {
        this.adapter = adapter;
        this.canonicalName = canonicalName;
    }

    @Override
    public void onClick(View v) {
        MediationTestActivityDisabledNetworks.setNetworkDisabled(adapter.context, canonicalName, !((CheckBox) v).isChecked());
    }
}
