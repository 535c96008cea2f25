package com.dynatrace.android.sessionreplay.core.scheduler

import android.content.Context
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.TrackingState
import com.dynatrace.android.sessionreplay.core.executor.TaskManager
import com.dynatrace.android.sessionreplay.core.executor.schedulerFlowTask
import com.dynatrace.android.sessionreplay.core.manager.ContextExecutor
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Periodically enqueues a sync task.
 * To start Sync, invoke start().
 */
internal class SyncSchedulerCoroutines(
    private val contextExecutor: ContextExecutor,
    private val taskManager: TaskManager,
    private val trackingState: TrackingState
) {

    private var job: Job? = null
    fun start() {
        // Launches only when no job exists or the last one has ended; an active loop is left
        // running.
        if (job?.isActive != true) {
            contextExecutor.executeWithCoroutine { currentContext, coroutineScope ->
                job = startAndScheduleJob(currentContext, coroutineScope)
            }
        }
    }

    fun stop() {
        DTLogger.shared.info("SyncSchedulerCoroutines task stop sync")
        job?.cancel()
        job = null
    }

    private fun startAndScheduleJob(context: Context, scope: CoroutineScope) = scope.launch {
        try {
            if (isActive) {
                DTLogger.shared.info("SyncSchedulerCoroutines delaying 30s")
                // The first sync is enqueued 30 seconds after start, then one every 30 seconds.
                delay(30000L)
                while (true) {
                    DTLogger.shared.info("SyncSchedulerCoroutines enqueuing sync task")
                    // The visit id is read on each pass, so every task carries the visit current
                    // at enqueue time.
                    taskManager.enqueueTask(context, schedulerFlowTask(trackingState.currentVisitId))
                    if (isActive) {
                        DTLogger.shared.info("SyncSchedulerCoroutines delaying 30s")
                        delay(30000L)
                    } else break // stop looping once the scope is no longer active
                }
            }
        } catch (cex: CancellationException) { // job cancelled, stop the scheduler
            // Cancellation surfaces from delay here; stop() clears the job, when it is still this
            // one, so a later start() can launch again.
            DTLogger.shared.error(" SyncSchedulerCoroutines cancelled: ${cex.message}")
            if (job === coroutineContext[Job]) stop()
        }
    }
}
