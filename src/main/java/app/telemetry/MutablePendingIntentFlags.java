/*
 * Holds its flag value on API level 31 and above, and 0 below.
 */
package app.telemetry;

import android.os.Build;

public abstract class MutablePendingIntentFlags {
    public static final int FLAG_MUTABLE_COMPAT = Build.VERSION.SDK_INT >= 31 ? 33554432 : 0;
}
