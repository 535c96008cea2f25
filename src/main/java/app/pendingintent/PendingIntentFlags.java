/*
 * Holds its flag value on API level 23 and above, and 0 below.
 */
package app.pendingintent;

import android.os.Build;

public abstract class PendingIntentFlags {
    public static final int FLAG_IMMUTABLE_COMPAT = Build.VERSION.SDK_INT >= 23 ? 67108864 : 0;
}
