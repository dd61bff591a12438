package com.google.android.gms.common.api;

/**
 * Stand-in for a Play services call in flight: the in-memory service has its answer at once.
 */
public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }
}
