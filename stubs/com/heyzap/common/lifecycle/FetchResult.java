package com.heyzap.common.lifecycle;

import com.heyzap.internal.Constants;

/**
 * Stand-in for Heyzap's fetch outcome.
 */
public class FetchResult {
    public final boolean success;
    public final Constants.FetchFailureReason failureReason;
    public final String message;

    /** A fetch that got an ad. */
    public FetchResult() {
        this.success = true;
        this.failureReason = null;
        this.message = null;
    }

    public FetchResult(Constants.FetchFailureReason failureReason, String message) {
        this.success = false;
        this.failureReason = failureReason;
        this.message = message;
    }
}
