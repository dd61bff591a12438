package com.heyzap.internal;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for Heyzap's set helper.
 */
public class LargeSet {
    public static <T> Set<T> of(T[] items) {
        return new LinkedHashSet<T>(Arrays.asList(items));
    }
}
