/* Stand-in for the Dynatrace OneAgent monitoring agent core, which cannot be had here: only the members
 * the app and the session-replay module call, written from those callers. */
package com.dynatrace.android.agent.conf;

/** What the agent's server sent back: server id, beacon size limit and the replay settings. */
public final class ServerConfiguration {
    private final int serverId;
    private final int maxBeaconSizeKb;
    private final ReplayConfiguration replayConfiguration;

    public ServerConfiguration(int serverId, int maxBeaconSizeKb, ReplayConfiguration replayConfiguration) {
        this.serverId = serverId;
        this.maxBeaconSizeKb = maxBeaconSizeKb;
        this.replayConfiguration = replayConfiguration;
    }

    public int getServerId() {
        return serverId;
    }

    public int getMaxBeaconSizeKb() {
        return maxBeaconSizeKb;
    }

    public ReplayConfiguration getReplayConfiguration() {
        return replayConfiguration;
    }

    @Override
    public String toString() {
        return "ServerConfiguration(serverId=" + serverId + ", maxBeaconSizeKb=" + maxBeaconSizeKb
                + ", replay=" + replayConfiguration + ")";
    }
}
