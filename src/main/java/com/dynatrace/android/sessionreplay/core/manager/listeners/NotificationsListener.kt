/*
 * Bridges agent notifications to session replay. onAgentStarted starts the lifecycle handler.
 * onNewSessionStarted decides whether to record and registers the visit with the configuration
 * handler. onSessionStatusChanged either updates the session state or stops recording. Server
 * configuration and server id changes are passed on only after the lifecycle handler reports it
 * has started. The listener keeps the last seen session in currentSession, so that a new-session
 * notification for the same visitor and session id updates the existing visit instead of starting
 * a fresh one.
 */
package com.dynatrace.android.sessionreplay.core.manager.listeners

import android.app.Application
import com.dynatrace.android.agent.AgentStateListener
import com.dynatrace.android.agent.conf.Configuration
import com.dynatrace.android.agent.conf.PrivacyRules
import com.dynatrace.android.agent.conf.ServerConfiguration
import com.dynatrace.android.agent.data.Session
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationWrapper
import com.dynatrace.android.sessionreplay.core.manager.ConfigurationHandler
import com.dynatrace.android.sessionreplay.core.manager.LifecycleHandler
import com.dynatrace.android.sessionreplay.core.manager.SrParamCalculator
import com.dynatrace.android.sessionreplay.core.manager.StopCleanConfig
import com.dynatrace.android.sessionreplay.core.manager.model.ReplayServerConfig
import com.dynatrace.android.sessionreplay.core.manager.model.SelfMonitoringFlags
import com.dynatrace.android.sessionreplay.model.SessionState

internal class NotificationsListener(
    private val lifecycleHandler: LifecycleHandler,
    private val configHandler: ConfigurationHandler
) : AgentStateListener {

    /**
     * Snapshot of the current session.
     * Use for memorizing session's id
     */
    data class CurrentSession(
        val visitorId: Long,
        val sessionId: Long,
        val sequenceNumber: Int?,
        val serverId: Int,
        val crashReplayOptIn: Boolean
    )

    /**
     * Holds the last session seen by onNewSessionStarted, which stores it even when recording is
     * refused. onSessionStatusChanged clears it when it stops recording.
     */
    private var currentSession: CurrentSession? = null

    override fun onAgentStarted(
        application: Application,
        configuration: Configuration,
        serverConfiguration: ServerConfiguration,
        privacyRules: PrivacyRules
    ) {
        // Replay starts only when configuration.t is true. Otherwise isStarted stays false for the
        // checks in the other callbacks.
        if (configuration.t) {
            val replayConfiguration = serverConfiguration.replayConfiguration
            val configurationWrapper = ConfigurationWrapper(configuration, replayConfiguration)
            lifecycleHandler.start(application, configurationWrapper)
        }
    }

    override fun onNewSessionStarted(
        serverConfiguration: ServerConfiguration,
        rumSession: Session,
        serverId: Int,
        srParameterListener: AgentStateListener.SrParameterListener
    ) {
        // The SR parameter is requested and handed to the agent's listener before any recording
        // decision, so the listener receives it even when this method stops replay below.
        configHandler.calculateSrParameter(
            SrParamCalculator.NotificationType.NEW_SESSION,
            serverConfiguration,
            rumSession
        ) { _, sr ->
            srParameterListener.onSrParameterReady(rumSession, sr)
        }

        // The previous ids are read before currentSession is overwritten. They decide below
        // whether this is the same visit starting again.
        val previousVisitorId = currentSession?.visitorId
        val previousSessionId = currentSession?.sessionId
        val previousSequenceNumber = currentSession?.sequenceNumber
        val crashReplayOptedIn = rumSession.privacyRules.privacySettings.isCrashReplayOptedIn
        val screenRecordOptedIn = rumSession.privacyRules.privacySettings.isScreenRecordOptedIn
        currentSession = CurrentSession(
            visitorId = rumSession.visitorId,
            sessionId = rumSession.sessionId,
            sequenceNumber = 0,
            serverId = serverId,
            crashReplayOptIn = crashReplayOptedIn
        )
        // screenRecordOptedIn takes precedence when it is set, and crashReplayOptedIn is the
        // fallback. For example, screen null with crash true records, and screen false with crash
        // true stops.
        if (!lifecycleHandler.isStarted() || (screenRecordOptedIn ?: crashReplayOptedIn).not()) {
            DTLogger.info("Session can´t be created! crashReplayOptin = $crashReplayOptedIn, screenRecordOptin = $screenRecordOptedIn")
            lifecycleHandler.stop(StopCleanConfig.NONE)
            return
        }

        DTLogger.info("New session started: visitorId=${rumSession.visitorId}, sessionId=${rumSession.sessionId}, sequenceNumber=0, serverId=$serverId")
        lifecycleHandler.record()
        // For the same visitor and session id as the remembered session, only the server id is
        // refreshed. Otherwise a new session is registered with sequence number 0.
        if (previousVisitorId == rumSession.visitorId && previousSessionId == rumSession.sessionId) {
            if (previousSequenceNumber != 0) {
                configHandler.updateVisitId(rumSession.visitorId, rumSession.sessionId, 0)
            }
            configHandler.updateServerId(serverId)
        } else {
            configHandler.startSession(rumSession.visitorId, rumSession.sessionId, 0)
            configHandler.updateServerId(serverId)
        }
    }

    /**
     * Ignored until the lifecycle handler has started, so configuration that arrives before that
     * is dropped.
     */
    override fun onServerConfigurationChanged(serverConfiguration: ServerConfiguration) {
        if (!lifecycleHandler.isStarted()) return
        DTLogger.info("New configuration received: $serverConfiguration")
        applyServerConfiguration(serverConfiguration)
    }

    override fun onServerIdForceChanged(serverId: Int) {
        if (!lifecycleHandler.isStarted()) return
        DTLogger.info("Server id changed: $serverId")
        configHandler.updateServerId(serverId)
    }

    override fun onSessionStatusChanged(
        rumSession: Session,
        serverConfiguration: ServerConfiguration,
        srParameterListener: AgentStateListener.SrParameterListener
    ) {
        // Inside the callback, results for a session other than the current one only reach the SR
        // parameter listener and change no replay state.
        configHandler.calculateSrParameter(
            SrParamCalculator.NotificationType.STATUS_CHANGED,
            serverConfiguration,
            rumSession
        ) { sessionStateConfiguration, sr ->
            srParameterListener.onSrParameterReady(rumSession, sr)
            if (!configHandler.isCurrentSession(rumSession)) {
                return@calculateSrParameter
            }
            applyServerConfiguration(serverConfiguration)
            val newState = configHandler.calculateSessionState(sessionStateConfiguration)
            // Recording continues with the new state only while the RUM session is active, the
            // handler is recording and the new state is not RECORDING. Any other combination
            // clears currentSession and stops with StopCleanConfig.CURRENT.
            if (rumSession.isActive && lifecycleHandler.isRecording && newState != SessionState.RECORDING) {
                configHandler.updateCurrentSessionState(newState)
            } else {
                DTLogger.info("Session has to be stopped! rumActive=${rumSession.isActive}, recording=${lifecycleHandler.isRecording}, newState=$newState")
                currentSession = null
                lifecycleHandler.stop(StopCleanConfig.CURRENT)
            }
        }
    }

    /**
     * Combines server-wide values such as server id and max beacon size with the replay-specific
     * ones into one ReplayServerConfig for the configuration handler.
     */
    private fun applyServerConfiguration(serverConfig: ServerConfiguration) {
        val replayConfiguration = serverConfig.replayConfiguration
        val selfMonitoringFlags = SelfMonitoringFlags(replayConfiguration.selfMonitoring)
        val config = ReplayServerConfig(
            serverConfig.serverId,
            replayConfiguration.retentionTimeInMinutes,
            serverConfig.maxBeaconSizeKb,
            replayConfiguration.protocolVersion,
            selfMonitoringFlags,
            replayConfiguration.isPixelCopyEnabled
        )
        configHandler.updateServerConfiguration(config)
    }

}
