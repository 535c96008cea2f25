/* Stand-in for the Dynatrace OneAgent monitoring agent core, which cannot be had here: only the members
 * the app and the session-replay module call, written from those callers. */
package com.dynatrace.android.agent.conf;

/** The opt-ins session replay reads; a null screen-record opt-in means "not decided". */
public final class PrivacySettings {
    private final boolean crashReportingOptedIn;
    private final boolean crashReplayOptedIn;
    private final Boolean screenRecordOptedIn;

    public PrivacySettings(boolean crashReportingOptedIn, boolean crashReplayOptedIn, Boolean screenRecordOptedIn) {
        this.crashReportingOptedIn = crashReportingOptedIn;
        this.crashReplayOptedIn = crashReplayOptedIn;
        this.screenRecordOptedIn = screenRecordOptedIn;
    }

    public boolean isCrashReportingOptedIn() {
        return crashReportingOptedIn;
    }

    public boolean isCrashReplayOptedIn() {
        return crashReplayOptedIn;
    }

    public Boolean isScreenRecordOptedIn() {
        return screenRecordOptedIn;
    }
}
