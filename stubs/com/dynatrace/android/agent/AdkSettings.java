/* Stand-in for the Dynatrace OneAgent monitoring agent core, which cannot be had here: only the members
 * the app and the session-replay module call, written from those callers. */
package com.dynatrace.android.agent;

import com.dynatrace.android.agent.conf.Configuration;

/** The agent's settings in force. */
public final class AdkSettings {
    private static final AdkSettings instance = new AdkSettings();

    public int serverId = 1;
    private Configuration configuration;

    public static AdkSettings getInstance() {
        return instance;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }
}
