/*
 * Runs a Task by mapping its type to a use case from one of two injected factories and starting
 * that use case with the task's params. Flows and event tracking come from ComplexUseCaseFactory.
 * Saves and updates come from DataAccessUseCaseFactory. execute calls start directly and adds no
 * threading of its own. RESET_EMERGENCY_STOP_STATUS is the one type that starts nothing.
 */
package com.dynatrace.android.sessionreplay.core.executor

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.injection.ComplexUseCaseFactory
import com.dynatrace.android.sessionreplay.core.injection.DataAccessUseCaseFactory
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.utils.exhaustive
import java.io.Serializable

internal class TaskExecutorImpl(
    private val dataAccessUseCaseFactory: DataAccessUseCaseFactory,
    private val complexUseCaseFactory: ComplexUseCaseFactory
) : TaskExecutor {
    override fun execute(task: Task) {
        DTLogger.shared.info("Executing task: $task")
        // Because exhaustive is applied to the when, the when is an expression. The compiler
        // therefore requires a branch for every TaskType, so a new enum constant without a branch
        // here fails to compile.
        when (task.type) {
            // Complex Use Cases
            TaskType.FLOW_NEW_SESSION -> {
                startUseCase(complexUseCaseFactory.getNewSessionFlow(), task.params)
            }
            TaskType.FLOW_SCHEDULER -> {
                startUseCase(complexUseCaseFactory.getSchedulerFlow(), task.params)
            }
            TaskType.FLOW_CRASH -> {
                startUseCase(complexUseCaseFactory.getCrashFlow(), task.params)
            }
            TaskType.FLOW_APP_BACKGROUNDED -> {
                startUseCase(complexUseCaseFactory.getAppBackgroundedFlow(), task.params)
            }
            TaskType.FLOW_STOP -> {
                startUseCase(complexUseCaseFactory.getStopFlow(), task.params)
            }
            TaskType.TRACK_EVENT -> {
                startUseCase(complexUseCaseFactory.getTrackEventUseCase(), task.params)
            }
            TaskType.TRACK_RAGE_TAP -> {
                startUseCase(complexUseCaseFactory.getTrackRageTapUseCase(), task.params)
            }
            // Data Access Use Cases
            TaskType.SAVE_SERVER_ID -> {
                startUseCase(dataAccessUseCaseFactory.saveServerIdUseCase, task.params)
            }
            TaskType.SAVE_AGENT_CONFIG -> {
                startUseCase(dataAccessUseCaseFactory.saveAgentConfigurationUseCase, task.params)
            }
            TaskType.SAVE_SERVER_CONFIG -> {
                startUseCase(dataAccessUseCaseFactory.saveServerConfigurationUseCase, task.params)
            }
            TaskType.SAVE_TRANSMISSION_MODE -> {
                startUseCase(
                    dataAccessUseCaseFactory.saveTransmissionModeUseCase,
                    task.params
                )
            }
            TaskType.SAVE_LOG -> {
                startUseCase(dataAccessUseCaseFactory.saveLogUseCase, task.params)
            }
            TaskType.UPDATE_SESSION_STATE -> {
                startUseCase(dataAccessUseCaseFactory.updateSessionStateUseCase, task.params)
            }
            TaskType.UPDATE_VISIT_ID -> {
                startUseCase(dataAccessUseCaseFactory.updateSessionVisitIdUseCase, task.params)
            }
            // No use case exists for this type. The return leaves execute early, and its Nothing
            // type still satisfies the when expression.
            TaskType.RESET_EMERGENCY_STOP_STATUS -> {
                // nothing to execute for this task
                return
            }
        }.exhaustive
    }

    companion object {
        /**
         * Erasure means the cast to UseCase<Serializable?, Any> is not checked at runtime. A task
         * whose params do not fit the use case's input type is not rejected here, and any mismatch
         * can only surface inside start. Keeping each type paired with the right params is left to
         * the task builder functions.
         */
        @Suppress("UNCHECKED_CAST")
        private fun startUseCase(uc: UseCase<*, *>, params: Serializable?) {
            (uc as UseCase<Serializable?, Any>).start(params)
        }
    }
}
