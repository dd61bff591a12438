/*
 * Shows a long toast saying a fetch has begun and may take up to 60 seconds. FetchClickListener
 * posts it to the UI thread.
 */
package com.heyzap.sdk.ads;

import android.widget.Toast;

class FetchingToastRunnable
        implements Runnable {
    final FetchClickListener parent;

    FetchingToastRunnable(FetchClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Toast.makeText(this.parent.activity, "Fetching (may take up to 60 seconds)", Toast.LENGTH_LONG).show();
    }
}
