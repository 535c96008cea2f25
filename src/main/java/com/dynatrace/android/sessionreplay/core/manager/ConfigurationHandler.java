/*
 * Declares the session replay configuration contract: starting a session from lifecycle and visit
 * start times, updating visit and server ids, storing the current session state, and deriving
 * session state and replay parameters from server configuration.
 */
package com.dynatrace.android.sessionreplay.core.manager;

import com.dynatrace.android.agent.conf.ServerConfiguration;
import com.dynatrace.android.agent.data.Session;
import com.dynatrace.android.sessionreplay.core.manager.model.ReplayServerConfig;
import com.dynatrace.android.sessionreplay.core.manager.model.SessionStateConfiguration;
import com.dynatrace.android.sessionreplay.model.SessionState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface ConfigurationHandler {
    @SuppressWarnings({"LongParameterList", "PMD.ExcessiveParameterList", "ComplexMethod"})
    void startSession(long lifecycleSwitchTime, long visitStartTime, Integer serverId);

    /**
     * This function returns if we are responsible for the given session.
     */
    boolean isCurrentSession(Session session);

    /**
     * serverId is a boxed Integer here and may be null, unlike updateServerId, which takes a
     * primitive int.
     */
    void updateVisitId(long lifecycleSwitchTime, long newVisitId, Integer serverId);

    void updateServerId(int serverId);

    void updateCurrentSessionState(SessionState sessionState);

    /**
     * The result comes back through the sessionUpdate callback, which receives a
     * SessionStateConfiguration and a String, not through a return value.
     */
    void calculateSrParameter(
            SrParamCalculator.NotificationType notificationType,
            ServerConfiguration currentConfiguration,
            Session lastSession,
            Function2<? super SessionStateConfiguration, ? super String, Unit> sessionUpdate);

    void updateServerConfiguration(ReplayServerConfig updatedConfig);

    SessionState calculateSessionState(SessionStateConfiguration sessionToUpdate);
}
