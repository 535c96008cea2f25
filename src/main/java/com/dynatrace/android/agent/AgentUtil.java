/*
 * Builds web-request tags that link outgoing HTTP requests to the current user action, and records
 * each tagged request as a placeholder event. getRequestTag first looks for the action bound to
 * the calling thread. It then falls back to the automatic action and finally to the active
 * session. It either attaches the event to that action or queues it in
 * DTXActionImpl.pendingEvents, keyed by thread id. The internalTagRequest overloads delegate tag
 * creation to a given action, and one of them also writes the tag into a connection header.
 */
package com.dynatrace.android.agent;

import com.dynatrace.android.agent.conf.AgentMode;
import com.dynatrace.android.agent.conf.Configuration;
import com.dynatrace.android.agent.data.Session;
import com.dynatrace.android.agent.util.Utility;

import java.net.HttpURLConnection;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AgentUtil {
    /**
     * Returns null when the agent is inactive or when privacy rules forbid web-request events.
     * Otherwise it returns the tag, even in SaaS mode, where an event without a parent is stored
     * nowhere.
     */
    public static WebReqTag getRequestTag() {
        DTXActionImpl currentAction;
        WebReqTag wrt;
        WebReqTag webReqTag = null;
        if (Core.state.active.get()) {
            currentAction = ActionThreadLocal.getCurrentAction();
            if (currentAction == null) {
                currentAction = DTXAutoAction.getAutoAction();
            }
            Session session = null;
            long tagId;
            int n = 0;
            if (currentAction != null) {
                tagId = currentAction.getTagId();
                wrt = currentAction.getWebReqTag();
                session = currentAction.session;
                n = currentAction.serverId;
            } else {
                wrt = null;
                tagId = 0;
            }
            // Also reached when an action exists but has no tag; then tagId is reset to 0 and the
            // active session is used, so a nonzero tagId below implies that currentAction and its
            // tag are both non-null.
            if (wrt == null) {
                session = Session.determineActiveSession(false);
                n = AdkSettings.getInstance().serverId;
                wrt = new WebReqTag(0L, n, session);
                tagId = 0;
            }
            if (session.getPrivacyRules().shouldCollectEvent(EventType.WEB_REQUEST)) {
                // The tag's string form becomes the event name and tagId becomes its parent id, so
                // a tagId of 0 marks an event with no parent action.
                CustomSegment webReq =
                        new CustomSegment(
                                wrt.toString(),
                                100,
                                EventType.PLACEHOLDER,
                                tagId,
                                session,
                                n,
                                true);
                if (tagId == 0) {
                    // Without a parent action the event is queued per thread, except in SaaS mode
                    Configuration configuration = AdkSettings.getInstance().getConfiguration();
                    if (configuration == null || configuration.agentMode != AgentMode.SAAS) {
                        ConcurrentHashMap pendingEvents = DTXActionImpl.pendingEvents;
                        // Keyed by the calling thread's id, so successive requests tagged on the
                        // same thread share one Vector, and a new Vector is created only on that
                        // thread's first orphan event.
                        Vector events = (Vector) pendingEvents.get(Thread.currentThread().getId());
                        if (events == null) {
                            events = new Vector<>();
                            pendingEvents.put(Thread.currentThread().getId(), events);
                        }
                        events.add(webReq);
                    }
                } else {
                    currentAction.addChildEvent(webReq);
                }
                if (Global.DEBUG) {
                    Utility.zlogD(
                            Core.LOGTAG,
                            String.format(
                                    "Added an event %s id=%d pid=%d",
                                    webReq.getName(), webReq.getTagId(), webReq.getParentTagId()));
                }
                webReqTag = wrt;
            }
        }
        return webReqTag;
    }

    /**
     * Returns null without calling createWebReqTag when connection is null; inst must be non-null
     * otherwise.
     */
    public static WebReqTag internalTagRequest(
            DTXActionImpl inst, HttpURLConnection connection) {
        WebReqTag wrt = null;
        if (connection == null) {
            // nothing to be done
        } else {
            wrt = inst.createWebReqTag();
            if (wrt != null) {
                String tag = wrt.toString();
                try {
                    // If setting the header throws, for example because the connection is already
                    // open, the exception is logged only when debugging and the tag is still
                    // returned.
                    connection.setRequestProperty(Dynatrace.getRequestTagHeader(), tag);
                } catch (Exception e) {
                    if (Global.DEBUG) {
                        Utility.zlogE(DTXActionImpl.LOGTAG, e.toString());
                    }
                }
            }
        }
        return wrt;
    }

    /**
     * Creates a tag from inst without writing it anywhere, so the caller must attach it to its own
     * request.
     */
    public static WebReqTag internalTagRequest(DTXActionImpl inst) {
        return inst.createWebReqTag();
    }
}
