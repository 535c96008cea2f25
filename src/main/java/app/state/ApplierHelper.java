/*
 * Two static hooks that accept a Compose Applier and do nothing with it.
 */
package app.state;

import androidx.compose.runtime.Applier;

public abstract class ApplierHelper {
    public static void attach(Applier applier) {}
    public static void detach(Applier applier) {}
}
