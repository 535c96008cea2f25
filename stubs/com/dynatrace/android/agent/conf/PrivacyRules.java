/* Stand-in for the Dynatrace OneAgent monitoring agent core, which cannot be had here: only the members
 * the app and the session-replay module call, written from those callers. */
package com.dynatrace.android.agent.conf;

import com.dynatrace.android.agent.EventType;

/** The privacy settings in force for a session, and which agent events they let through. */
public final class PrivacyRules {
    private final DataCollectionLevel dataCollectionLevel;
    private final PrivacySettings privacySettings;

    public PrivacyRules(DataCollectionLevel dataCollectionLevel, PrivacySettings privacySettings) {
        this.dataCollectionLevel = dataCollectionLevel;
        this.privacySettings = privacySettings;
    }

    public static PrivacyRules from(UserPrivacyOptions options) {
        return new PrivacyRules(options.getDataCollectionLevel(),
                new PrivacySettings(options.isCrashReportingOptedIn(), options.isCrashReplayOptedIn(), null));
    }

    public PrivacySettings getPrivacySettings() {
        return privacySettings;
    }

    public DataCollectionLevel getDataCollectionLevel() {
        return dataCollectionLevel;
    }

    /** Nothing is collected at level OFF. */
    public boolean shouldCollectEvent(EventType eventType) {
        return dataCollectionLevel != DataCollectionLevel.OFF;
    }
}
