/*
 * Runs as the listener on a fetch future. It shows a long toast saying whether an ad is available.
 */
package com.heyzap.sdk.ads;

import android.widget.Toast;

import com.heyzap.common.concurrency.FutureUtils;
import com.heyzap.common.concurrency.SettableFuture;
import com.heyzap.common.lifecycle.FetchResult;
import com.heyzap.internal.Constants;

class FetchResultReporter
        implements Runnable {
    final FetchClickListener parent;
    final SettableFuture<FetchResult> future;

    FetchResultReporter(FetchClickListener parent, SettableFuture<FetchResult> future) {
        this.parent = parent;
        this.future = future;
    }

    @Override
    public void run() {
        String message;

        // A default failed result with reason UNKNOWN is supplied for when the future yields no
        // value, so that case shows the error message rather than throwing.
        FetchResult fetchResult = FutureUtils.getImmediatelyOrDefault(this.future, new FetchResult(Constants.FetchFailureReason.UNKNOWN, "future failure"));
        if (fetchResult.success) {
            message = "Ad available";
        } else {
            message = "There was an error fetching an ad.";
        }
        Toast.makeText(this.parent.activity, message, Toast.LENGTH_LONG).show();
    }
}
