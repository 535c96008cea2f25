/*
 * Supplies the agent with Session Replay components and builds a new object on every call: an
 * agent state listener, a rage tap listener and a window listener factory, with no state kept in
 * this class.
 */
package com.dynatrace.android.sessionreplay.core.manager;

import com.dynatrace.android.agent.AgentStateListener;
import com.dynatrace.android.agent.SessionReplayComponentProvider;
import com.dynatrace.android.ragetap.detection.RageTapListener;
import com.dynatrace.android.sessionreplay.core.manager.listeners.NotificationsListener;
import com.dynatrace.android.sessionreplay.core.manager.listeners.ReplayRageTapListener;

/**
 * SessionReplayComponentProviderImpl is an internal implementation of {@link SessionReplayComponentProvider}. It provides
 * instances of needed Session Replay components.
 */
public final class SessionReplayComponentProviderImpl implements SessionReplayComponentProvider {
    @Override
    public AgentStateListener generateAgentStateListener() {
        // The listener receives the lifecycle and configuration handlers read from
        // SessionReplayManager.INSTANCE at the moment this method runs, so it works against those
        // shared handlers rather than its own copies.
        return new NotificationsListener(
                SessionReplayManager.INSTANCE.getLifecycleHandler$agent_release(),
                SessionReplayManager.INSTANCE.getConfigHandler$agent_release()
        );
    }

    @Override
    public RageTapListener generateRageTapListener() {
        return new ReplayRageTapListener();
    }

    @Override
    public SessionReplayWindowListenerFactory generateWindowListenerFactory() {
        return new SessionReplayWindowListenerFactory();
    }
}
