/* Stand-in for the Dynatrace OneAgent monitoring agent core, which cannot be had here: only the members
 * the app and the session-replay module call, written from those callers. */
package com.dynatrace.android.agent;

import com.dynatrace.android.agent.conf.PrivacyRules;
import com.dynatrace.android.agent.conf.UserPrivacyOptions;

/** The agent's public API, as the app calls it. */
public final class Dynatrace {
    private Dynatrace() {
    }

    /** Stops monitoring: the current session ends and session replay stops recording it. */
    public static void shutdown() {
        Core.shutdown();
    }

    /** Applies the user's choices; as in the agent, a new session starts under them. */
    public static void applyUserPrivacyOptions(UserPrivacyOptions options) {
        Core.applyPrivacyRules(PrivacyRules.from(options));
    }

    public static String getRequestTagHeader() {
        return "x-dynatrace";
    }
}
