/*
 * Passes a long through unchanged, with no range check.
 */
package com.dynatrace.android.sessionreplay.model;

public abstract class Timestamp {
    public static long constructor_impl(long value) {
        return value;
    }
}
