/* Stand-in for the Dynatrace OneAgent monitoring agent core, which cannot be had here: only the members
 * the app and the session-replay module call, written from those callers. */
package com.dynatrace.android.agent;

/** The action opened on the current thread, if any. */
public final class ActionThreadLocal {
    private static final ThreadLocal<DTXActionImpl> current = new ThreadLocal<>();

    private ActionThreadLocal() {
    }

    public static DTXActionImpl getCurrentAction() {
        return current.get();
    }

    public static void setCurrentAction(DTXActionImpl action) {
        current.set(action);
    }
}
