/* Stand-in for the Dynatrace OneAgent monitoring agent core, which cannot be had here: only the members
 * the app and the session-replay module call, written from those callers. */
package com.dynatrace.android.agent;

public final class Version {
    private Version() {
    }

    /** The agent build the session-replay module was made for. */
    public static String getFullVersion() {
        return "8.301.1.1004";
    }
}
