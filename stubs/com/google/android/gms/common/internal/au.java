package com.google.android.gms.common.internal;

/**
 * Stand-in for the Play services precondition helper that the thread factory in
 * com.google.android.gms.b uses.
 */
public class au {
    /** Returns the reference, or throws NullPointerException with the message when it is null. */
    public static <T> T a(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
