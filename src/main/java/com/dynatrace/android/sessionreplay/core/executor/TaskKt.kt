/*
 * Builder functions that pair each TaskType with the params its use case expects, keeping them
 * matched to the input types assumed by TaskExecutorImpl's unchecked cast. The flow builders take
 * a Session or visit id values. The track, save and update builders take the matching use case's
 * Params. The app-backgrounded and reset tasks carry EmptyParams. The flow and reset builders are
 * public and the rest are internal. JvmName fixes the Java class name for these functions to
 * TaskKt.
 */
@file:JvmName("TaskKt")

package com.dynatrace.android.sessionreplay.core.executor

import com.dynatrace.android.sessionreplay.core.manager.StopCleanConfig
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.configuration.SaveAgentConfigurationUseCase
import com.dynatrace.android.sessionreplay.core.usecases.configuration.SaveServerConfigurationUseCase
import com.dynatrace.android.sessionreplay.core.usecases.configuration.SaveServerIdUseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.TrackEventUseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.TrackRageTapUseCase
import com.dynatrace.android.sessionreplay.core.usecases.flow.StopFlow
import com.dynatrace.android.sessionreplay.core.usecases.log.SaveLogUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.UpdateSessionStateUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.UpdateSessionVisitIdUseCase
import com.dynatrace.android.sessionreplay.model.Session

/* flows */
fun newSessionFlowTask(params: Session) = Task(TaskType.FLOW_NEW_SESSION, params)

/**
 * The crash flow requires a non-null visit id, while the scheduler flow below also accepts null.
 */
fun crashFlowTask(currentVisitId: String) = Task(TaskType.FLOW_CRASH, currentVisitId)

fun schedulerFlowTask(currentVisitId: String?) = Task(TaskType.FLOW_SCHEDULER, currentVisitId)

/**
 * Carries the shared EmptyParams.INSTANCE as its input instead of null.
 */
fun appBackgroundedFlowTask() = Task(TaskType.FLOW_APP_BACKGROUNDED, UseCase.EmptyParams.INSTANCE)

/**
 * Both values are wrapped in one StopFlow.Params because a Task holds a single Serializable
 * params; the visit id may be null.
 */
fun stopFlowTask(cleanConfig: StopCleanConfig, currentVisitId: String?): Task = Task(TaskType.FLOW_STOP, StopFlow.Params(cleanConfig, currentVisitId))

/* track events */
internal fun trackEventTask(params: TrackEventUseCase.Params) = Task(TaskType.TRACK_EVENT, params)

/**
 * Although the name lacks the Task suffix, this returns a TRACK_RAGE_TAP Task like the other
 * builders.
 */
internal fun trackRageTap(params: TrackRageTapUseCase.Params) = Task(TaskType.TRACK_RAGE_TAP, params)

/* save events */
internal fun saveServerIdTask(params: SaveServerIdUseCase.Params) = Task(TaskType.SAVE_SERVER_ID, params)

internal fun saveAgentConfigTask(params: SaveAgentConfigurationUseCase.Params) = Task(TaskType.SAVE_AGENT_CONFIG, params)

internal fun saveServerConfigTask(params: SaveServerConfigurationUseCase.Params) = Task(TaskType.SAVE_SERVER_CONFIG, params)

internal fun saveLogTask(params: SaveLogUseCase.Params): Task = Task(TaskType.SAVE_LOG, params)

/* update events */
internal fun updateVisitIdTask(params: UpdateSessionVisitIdUseCase.Params) = Task(TaskType.UPDATE_VISIT_ID, params)

internal fun updateSessionStateTask(params: UpdateSessionStateUseCase.Params) = Task(TaskType.UPDATE_SESSION_STATE, params)

/* reset event */
fun resetEmergencyStopStatusTask() = Task(TaskType.RESET_EMERGENCY_STOP_STATUS, UseCase.EmptyParams.INSTANCE)
