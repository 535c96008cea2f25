/*
 * Coordinates session replay session setup and the saving of server-side settings. Most calls hop
 * onto contextExecutor to obtain a Context and then enqueue a task on taskManager, so the real
 * persistence work is deferred rather than done inline. trackingState.currentVisitId is the shared
 * state: startSession sets it, updateVisitId replaces it, and updateCurrentSessionState and
 * isCurrentSession read it. calculateSrParameter is the synchronous exception: it folds the RUM
 * session's privacy opt-ins and the server replay configuration into a SessionStateConfiguration
 * and passes it, with the derived parameter, to a callback.
 */
package com.dynatrace.android.sessionreplay.core.manager

import com.dynatrace.android.agent.conf.ServerConfiguration
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.TrackingState
import com.dynatrace.android.sessionreplay.core.VisitIdHelper
import com.dynatrace.android.sessionreplay.core.executor.TaskManager
import com.dynatrace.android.sessionreplay.core.executor.newSessionFlowTask
import com.dynatrace.android.sessionreplay.core.executor.resetEmergencyStopStatusTask
import com.dynatrace.android.sessionreplay.core.executor.saveServerConfigTask
import com.dynatrace.android.sessionreplay.core.executor.saveServerIdTask
import com.dynatrace.android.sessionreplay.core.executor.updateSessionStateTask
import com.dynatrace.android.sessionreplay.core.executor.updateVisitIdTask
import com.dynatrace.android.sessionreplay.core.manager.model.ReplayServerConfig
import com.dynatrace.android.sessionreplay.core.manager.model.SessionStateConfiguration
import com.dynatrace.android.sessionreplay.core.usecases.configuration.SaveServerConfigurationUseCase
import com.dynatrace.android.sessionreplay.core.usecases.configuration.SaveServerIdUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.UpdateSessionStateUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.UpdateSessionVisitIdUseCase
import com.dynatrace.android.sessionreplay.model.EventType
import com.dynatrace.android.sessionreplay.model.Session
import com.dynatrace.android.sessionreplay.model.SessionState
import com.dynatrace.android.sessionreplay.tracking.TrackingManager

/**
 * Class responsible for managing configuration related tasks
 *
 * @property contextExecutor Exeuter to be able to access Context
 * @property trackingState User variable to persist the current visitId
 * @property taskManager To be able to enqueue tasks on the queue
 * @property deviceResolutionProvider Class to be able to get the resolution from the device
 * @property sessionStateConfigurationBuilder Builder for the [SessionStateConfiguration]
 * @property sessionStateCalculator Calculates the [SessionState] from a [SessionStateConfiguration]
 * @property srParamCalculator Calculates the session replay parameter
 * @constructor Creates an manager with all its dependencies
 */
internal class ConfigurationHandlerImpl(private val contextExecutor: ContextExecutor,
                                        private val trackingState: TrackingState,
                                        private val taskManager: TaskManager,
                                        private val deviceResolutionProvider: DeviceResolutionProvider,
                                        private val sessionStateConfigurationBuilder: SessionStateConfiguration.Builder,
                                        private val sessionStateCalculator: SessionStateCalculator,
                                        private val srParamCalculator: SrParamCalculator) : ConfigurationHandler {

    /**
     * Pure delegation to the calculator; no handler state is read or written.
     */
    override fun calculateSessionState(sessionStateConfig: SessionStateConfiguration): SessionState {
        return sessionStateCalculator.calculate(sessionStateConfig)
    }

    /**
     * Completes synchronously: onFinish is invoked on the calling thread before this method
     * returns, not through contextExecutor.
     */
    override fun calculateSrParameter(notificationType: SrParamCalculator.NotificationType,
                                      serverConfiguration: ServerConfiguration,
                                      rumSession: com.dynatrace.android.agent.data.Session,
                                      onFinish: (config: SessionStateConfiguration, srParam: String) -> Unit) {
        // The non-null assertion throws NullPointerException when the server configuration has no
        // replay configuration, so this may only be called once one is present.
        val replayConfiguration = serverConfiguration.replayConfiguration!!
        // The same builder instance is reused on every call, and all seven inputs (three privacy
        // opt-ins, four replay settings) are set each time before build().
        sessionStateConfigurationBuilder
            .withCrashReportingOptIn(rumSession.privacyRules.privacySettings.isCrashReportingOptedIn)
            .withCrashOptIn(rumSession.privacyRules.privacySettings.isCrashReplayOptedIn)
            .withScreenRecordOptIn(rumSession.privacyRules.privacySettings.isScreenRecordOptedIn)
            .withFullSessionConfigReceived(replayConfiguration.fullSessionConfigReceived)
            .withCapture(replayConfiguration.isCaptureOn)
            .withCrashEnabled(replayConfiguration.crashesEnabled)
            .withTrafficControlPercentage(replayConfiguration.trafficControlPercentage)
            .build().let {
                // One built configuration feeds both the parameter calculation and the callback,
                // so the caller receives exactly the inputs the parameter was derived from.
                onFinish(it, srParamCalculator.calculate(notificationType, it))
            }
    }

    override fun isCurrentSession(rumSession: com.dynatrace.android.agent.data.Session): Boolean {
        // The sequence number is fixed at 0 here, so the result matches only a stored visit id
        // built from the same visitor id and session number with that sequence.
        val sessionVisitId = VisitIdHelper(rumSession.visitorId, rumSession.sessionNumber, 0).getVisitId()
        // Read directly on the calling thread, outside contextExecutor, unlike the writes to
        // currentVisitId.
        return (sessionVisitId == trackingState.currentVisitId)
    }

    override fun startSession(visitorId: Long, sessionNumber: Long, sequenceNumber: Int?) {
        contextExecutor.execute { context ->
            // new session started, let's reset the emergency stop state
            taskManager.enqueueTask(context, resetEmergencyStopStatusTask())

            // Resolution is read once from the Context at session start and stored with the
            // session as height and width.
            val deviceResolution = deviceResolutionProvider.getDeviceResolution(context)
            val visitIdHelper = VisitIdHelper(visitorId, sessionNumber, sequenceNumber)
            // A new session is always created directly in the RECORDING state.
            val session =  Session(
                visitIdHelper.getStrVisitorId(),
                visitIdHelper.getVisitId(),
                deviceResolution.height,
                deviceResolution.width,
                sessionState = SessionState.RECORDING
            )
            // Set before the new-session flow is enqueued, so later state updates, visit id
            // changes and crash handling all target this visit id.
            trackingState.currentVisitId = session.visitId
            DTLogger.info("Starting new session with visit id: ${session.visitId}")
            // Enqueued after the emergency stop reset, so the reset task is queued ahead of the
            // new session's flow.
            taskManager.enqueueTask(
                context,
                newSessionFlowTask(session)
            )
            // The START_SESSION event is reported under the enum constant's name.
            TrackingManager.trackingApi.trackGenericEvent(EventType.START_SESSION.name)
        }
    }

    /**
     * With no current visit id, meaning no session has been started, the state update is silently
     * dropped.
     */
    override fun updateCurrentSessionState(sessionState: SessionState) {
        contextExecutor.execute { context ->
            trackingState.currentVisitId?.let { visitId ->
                val params = UpdateSessionStateUseCase.Params(visitId, sessionState)
                taskManager.enqueueTask(
                    context,
                    updateSessionStateTask(params)
                )
            }
        }
    }

    override fun updateServerConfiguration(replayServerConfig: ReplayServerConfig) {
        // The pixel copy flag takes effect immediately on the caller's thread, while persisting
        // the full configuration waits for the executor and the task queue.
        SessionReplayManager.setPixelCopyEnabled(replayServerConfig.pixelCopyEnabled)
        contextExecutor.execute { context ->
            taskManager.enqueueTask(
                context,
                saveServerConfigTask(
                    SaveServerConfigurationUseCase.Params(
                        replayServerConfig.serverId,
                        replayServerConfig.retentionTimeInMinutes,
                        replayServerConfig.maxBeaconSizeKb,
                        replayServerConfig.dataProtocolVersion,
                        replayServerConfig.selfMonitoring.selfmonitoring,
                        replayServerConfig.pixelCopyEnabled,
                    )
                )
            )
        }
    }

    /**
     * Only the server id is persisted here; the other server settings are saved through
     * updateServerConfiguration.
     */
    override fun updateServerId(serverId: Int) {
        contextExecutor.execute { context ->
            taskManager.enqueueTask(
                context,
                saveServerIdTask(SaveServerIdUseCase.Params(serverId))
            )
        }
    }

    override fun updateVisitId(visitorId: Long, sessionNumber: Long, sequenceNumber: Int?) {
        val visitIdHelper = VisitIdHelper(visitorId, sessionNumber, sequenceNumber)
        // The new id is computed eagerly on the caller's thread; only the old id is read later.
        val newVisitId = visitIdHelper.getVisitId()
        // The old id is read inside the executor, where currentVisitId changes, so a session
        // started or renamed just before is the one renamed here.
        contextExecutor.execute { context ->
            trackingState.currentVisitId?.let { oldVisitId ->
                DTLogger.info("Update new session with visit id $newVisitId")
                // Reached only when a session exists; otherwise the new id is discarded and
                // currentVisitId stays null, so this method never starts a session on its own.
                taskManager.enqueueTask(
                    context,
                    updateVisitIdTask(UpdateSessionVisitIdUseCase.Params(oldVisitId, newVisitId))
                )
                // Switched only after the rename task is queued, so that task pairs the previous
                // id with the new one.
                trackingState.currentVisitId = newVisitId
            }
        }
    }
}
