package com.google.android.gms.common.internal;

/**
 * Stand-in for the sign-in service's null check: returns its argument, and throws
 * NullPointerException for null.
 */
public final class d {
    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
