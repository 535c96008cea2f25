/* Stand-in for the Dynatrace OneAgent monitoring agent core, which cannot be had here: only the members
 * the app and the session-replay module call, written from those callers. */
package com.dynatrace.android.agent;

import com.dynatrace.android.agent.data.Session;

/** One recorded agent event. */
public class CustomSegment {
    private final String name;
    private final long tagId;
    private final long parentTagId;

    public CustomSegment(String name, int type, EventType eventType, long parentTagId, Session session, int serverId, boolean closed) {
        this.name = name;
        this.parentTagId = parentTagId;
        this.tagId = Core.nextTagId();
    }

    public String getName() {
        return name;
    }

    public long getTagId() {
        return tagId;
    }

    public long getParentTagId() {
        return parentTagId;
    }
}
