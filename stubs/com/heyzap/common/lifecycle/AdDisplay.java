package com.heyzap.common.lifecycle;

/**
 * Stand-in for a Heyzap ad on display: its display outcome and its clicks.
 */
public class AdDisplay {
    public final EventStream displayEventStream = new EventStream();
    public final EventStream clickEventStream = new EventStream();
}
