package com.dynatrace.android.sessionreplay.core.manager

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.TrackingState
import com.dynatrace.android.sessionreplay.core.executor.TaskManager
import com.dynatrace.android.sessionreplay.core.executor.crashFlowTask

/**
 * Class responsible for managing crashes
 *
 * @property contextExecutor Exeuter to be able to access Context
 * @property trackingState User variable to persist the current visitId
 * @property taskManager To be able to enqueue tasks on the queue
 * @constructor Creates an manager with all its dependencies
 */
internal class CrashHandlerImpl(private val contextExecutor: ContextExecutor,
                                private val trackingState: TrackingState,
                                private val taskManager: TaskManager): CrashHandler {

    /**
     * A crash is only recorded for an active session; the visit id is captured now, so a session
     * change before the executor runs does not redirect the crash.
     */
    override fun crash() {
        trackingState.currentVisitId?.let { visitId ->
            contextExecutor.execute { context ->
                taskManager.enqueueTask(
                    context,
                    crashFlowTask(visitId)
                )
            }
        } ?: run {
            DTLogger.error("Trying to handle crash without a current session")
        }
    }
}
