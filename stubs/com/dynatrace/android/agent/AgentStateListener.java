/* Stand-in for the Dynatrace OneAgent monitoring agent core, which cannot be had here: only the members
 * the app and the session-replay module call, written from those callers. */
package com.dynatrace.android.agent;

import android.app.Application;

import com.dynatrace.android.agent.conf.Configuration;
import com.dynatrace.android.agent.conf.PrivacyRules;
import com.dynatrace.android.agent.conf.ServerConfiguration;
import com.dynatrace.android.agent.data.Session;

/** What the agent tells a component (session replay) about its own lifecycle. */
public interface AgentStateListener {
    void onAgentStarted(Application application, Configuration configuration, ServerConfiguration serverConfiguration, PrivacyRules privacyRules);

    void onNewSessionStarted(ServerConfiguration serverConfiguration, Session session, int serverId, SrParameterListener srParameterListener);

    void onServerConfigurationChanged(ServerConfiguration serverConfiguration);

    void onServerIdForceChanged(int serverId);

    void onSessionStatusChanged(Session session, ServerConfiguration serverConfiguration, SrParameterListener srParameterListener);

    /** Receives the "sr" parameter the component computed for a session. */
    interface SrParameterListener {
        void onSrParameterReady(Session session, String srParameter);
    }
}
