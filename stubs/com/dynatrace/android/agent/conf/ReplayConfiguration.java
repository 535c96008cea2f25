/* Stand-in for the Dynatrace OneAgent monitoring agent core, which cannot be had here: only the members
 * the app and the session-replay module call, written from those callers. */
package com.dynatrace.android.agent.conf;

/** The session-replay part of the server configuration. */
public final class ReplayConfiguration {
    public final boolean isPixelCopyEnabled;
    public final boolean fullSessionConfigReceived;
    public final boolean isCaptureOn;
    public final boolean crashesEnabled;
    public final int trafficControlPercentage;
    public final int selfMonitoring;
    public final int retentionTimeInMinutes;
    public final int protocolVersion;

    public ReplayConfiguration(boolean isPixelCopyEnabled, boolean fullSessionConfigReceived, boolean isCaptureOn,
                               boolean crashesEnabled, int trafficControlPercentage, int selfMonitoring,
                               int retentionTimeInMinutes, int protocolVersion) {
        this.isPixelCopyEnabled = isPixelCopyEnabled;
        this.fullSessionConfigReceived = fullSessionConfigReceived;
        this.isCaptureOn = isCaptureOn;
        this.crashesEnabled = crashesEnabled;
        this.trafficControlPercentage = trafficControlPercentage;
        this.selfMonitoring = selfMonitoring;
        this.retentionTimeInMinutes = retentionTimeInMinutes;
        this.protocolVersion = protocolVersion;
    }

    @Override
    public String toString() {
        return "ReplayConfiguration(capture=" + isCaptureOn + ", fullSession=" + fullSessionConfigReceived
                + ", crashes=" + crashesEnabled + ", trafficControl=" + trafficControlPercentage + ")";
    }
}
