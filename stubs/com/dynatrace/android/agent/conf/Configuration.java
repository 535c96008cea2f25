/* Stand-in for the Dynatrace OneAgent monitoring agent core, which cannot be had here: only the members
 * the app and the session-replay module call, written from those callers. */
package com.dynatrace.android.agent.conf;

/**
 * The agent's start configuration. The short field names are the ones the session-replay module
 * reads: r = debug logging, e = certificate validation, t = session replay enabled.
 */
public final class Configuration {
    public final String appIdEncoded;
    public final String beaconUrl;
    public final boolean r;
    public final boolean e;
    public final boolean t;
    public final AgentMode agentMode;

    public Configuration(String appIdEncoded, String beaconUrl, boolean debugLogging, boolean certificateValidation,
                         boolean sessionReplayEnabled, AgentMode agentMode) {
        this.appIdEncoded = appIdEncoded;
        this.beaconUrl = beaconUrl;
        this.r = debugLogging;
        this.e = certificateValidation;
        this.t = sessionReplayEnabled;
        this.agentMode = agentMode;
    }
}
