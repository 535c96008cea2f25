/*
 * Converts kilobytes to bytes and minutes to milliseconds.
 */
package com.dynatrace.android.sessionreplay.core.utils;

public abstract class UnitConversionKt {
    public static final long ONE_MINUTE_IN_MILLIS = 60000;

    public static final int kilobytesToBytes(int kilobytes) {
        // Uses int arithmetic, so inputs above 2097151 overflow.
        return kilobytes * 1024;
    }

    public static final long minutesToMillis(int minutes) {
        // The int is widened to long before multiplying, so it does not overflow.
        return minutes * ONE_MINUTE_IN_MILLIS;
    }
}
