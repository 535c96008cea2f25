/*
 * Returns the given long unchanged, routed through Timestamp.constructor_impl.
 */
package com.dynatrace.android.sessionreplay.model;

public abstract class TimestampKt {
    public static final long asTimestamp(long value) {
        return com.dynatrace.android.sessionreplay.model.Timestamp.constructor_impl(value);
    }
}
