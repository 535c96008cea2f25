/* Stand-in for the Dynatrace OneAgent monitoring agent core, which cannot be had here: only the members
 * the app and the session-replay module call, written from those callers. */
package com.dynatrace.android.agent.data;

import com.dynatrace.android.agent.conf.PrivacyRules;

/** A monitored user session of the agent. */
public final class Session {
    private static volatile Session current;

    private final long visitorId;
    private final long sessionId;
    private final long sessionNumber;
    private final PrivacyRules privacyRules;
    private volatile boolean active = true;

    public Session(long visitorId, long sessionId, long sessionNumber, PrivacyRules privacyRules) {
        this.visitorId = visitorId;
        this.sessionId = sessionId;
        this.sessionNumber = sessionNumber;
        this.privacyRules = privacyRules;
    }

    public long getVisitorId() {
        return visitorId;
    }

    public long getSessionId() {
        return sessionId;
    }

    public long getSessionNumber() {
        return sessionNumber;
    }

    public boolean isActive() {
        return active;
    }

    public void end() {
        active = false;
    }

    public PrivacyRules getPrivacyRules() {
        return privacyRules;
    }

    public static void setCurrent(Session session) {
        current = session;
    }

    /** The session now in force; null before the agent started one. */
    public static Session determineActiveSession(boolean forceNew) {
        return current;
    }
}
