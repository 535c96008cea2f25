/* Stand-in for the Dynatrace OneAgent monitoring agent core, which cannot be had here: only the members
 * the app and the session-replay module call, written from those callers. */
package com.dynatrace.android.agent;

public final class Global {
    /** Verbose agent logging, switched on with the system property dynatrace.debugLogging. */
    public static final boolean DEBUG = Boolean.getBoolean("dynatrace.debugLogging");

    private Global() {
    }
}
