/* Stand-in for the Dynatrace OneAgent monitoring agent core, which cannot be had here: only the members
 * the app and the session-replay module call, written from those callers. */
package com.dynatrace.android.agent;

import com.dynatrace.android.ragetap.detection.RageTapListener;
import com.dynatrace.android.window.WindowListenerFactory;

/** Hands the agent the session-replay components it calls. */
public interface SessionReplayComponentProvider {
    AgentStateListener generateAgentStateListener();

    RageTapListener generateRageTapListener();

    WindowListenerFactory generateWindowListenerFactory();
}
