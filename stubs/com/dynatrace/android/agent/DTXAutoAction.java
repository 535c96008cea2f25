/* Stand-in for the Dynatrace OneAgent monitoring agent core, which cannot be had here: only the members
 * the app and the session-replay module call, written from those callers. */
package com.dynatrace.android.agent;

/** The automatically opened action; this stand-in opens none. */
public final class DTXAutoAction {
    private DTXAutoAction() {
    }

    public static DTXActionImpl getAutoAction() {
        return null;
    }
}
