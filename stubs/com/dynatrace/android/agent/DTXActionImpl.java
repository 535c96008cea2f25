/* Stand-in for the Dynatrace OneAgent monitoring agent core, which cannot be had here: only the members
 * the app and the session-replay module call, written from those callers. */
package com.dynatrace.android.agent;

import com.dynatrace.android.agent.data.Session;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/** A user action; web requests made while it is open are tagged with it. */
public class DTXActionImpl {
    public static final String LOGTAG = "dtxAction";
    /** Events recorded without an action, per thread id, until an action takes them. */
    public static final ConcurrentHashMap<Long, Vector<CustomSegment>> pendingEvents = new ConcurrentHashMap<>();

    public final Session session;
    public final int serverId;
    private final long tagId;
    private final List<CustomSegment> children = new Vector<>();
    private WebReqTag webReqTag;

    public DTXActionImpl(Session session, int serverId) {
        this.session = session;
        this.serverId = serverId;
        this.tagId = Core.nextTagId();
    }

    public long getTagId() {
        return tagId;
    }

    public WebReqTag getWebReqTag() {
        return webReqTag;
    }

    public WebReqTag createWebReqTag() {
        webReqTag = new WebReqTag(tagId, serverId, session);
        return webReqTag;
    }

    public void addChildEvent(CustomSegment segment) {
        children.add(segment);
    }
}
