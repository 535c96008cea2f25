/* Stand-in for the Dynatrace OneAgent monitoring agent core, which cannot be had here: only the members
 * the app and the session-replay module call, written from those callers. */
package com.dynatrace.android.agent;

import com.dynatrace.android.agent.data.Session;

/** The value of the web request tag header that links a request to its action. */
public final class WebReqTag {
    private final long tagId;
    private final int serverId;
    private final Session session;

    public WebReqTag(long tagId, int serverId, Session session) {
        this.tagId = tagId;
        this.serverId = serverId;
        this.session = session;
    }

    @Override
    public String toString() {
        long visitor = session != null ? session.getVisitorId() : 0;
        long sessionNumber = session != null ? session.getSessionNumber() : 0;
        return "MT_3_" + serverId + "_" + visitor + "_" + sessionNumber + "_" + tagId;
    }
}
