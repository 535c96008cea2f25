/* Stand-in for the Dynatrace OneAgent monitoring agent core's auto-instrumentation callback, which
 * cannot be had here: only the member the app calls. */
package com.dynatrace.android.callback;

import android.app.Application;

import com.dynatrace.android.agent.Core;

public final class Callback {
    private Callback() {
    }

    /** Starts the agent with the settings of this run (see Core). */
    public static void onCreate(Application application) {
        Core.startup(application, Core.configurationFromSettings(application));
    }
}
