/*
 * Returns the current wall-clock time in milliseconds since the Unix epoch.
 */
package com.dynatrace.android.sessionreplay.core.utils;

import java.util.Date;

public abstract class UtilsKt {
    public static final long currentTime() {
        return new Date().getTime();
    }
}
