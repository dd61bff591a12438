package com.heyzap.common.concurrency;

import java.util.concurrent.Future;

/**
 * Stand-in for Heyzap's future helpers.
 */
public class FutureUtils {
    /** The future's value when it is done and did not fail; otherwise the default. */
    public static <V> V getImmediatelyOrDefault(Future<V> future, V defaultValue) {
        try {
            return future.isDone() ? future.get() : defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
