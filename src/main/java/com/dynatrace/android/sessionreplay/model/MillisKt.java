/*
 * Returns the given long unchanged, routed through Millis.constructor_impl.
 */
package com.dynatrace.android.sessionreplay.model;

public abstract class MillisKt {
    public static final long asMillis(long value) {
        return com.dynatrace.android.sessionreplay.model.Millis.constructor_impl(value);
    }
}
