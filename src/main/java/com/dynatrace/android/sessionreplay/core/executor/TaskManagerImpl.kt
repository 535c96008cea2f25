/*
 * Queues tasks for background work by putting each serialized Task into an Intent extra and
 * passing it to UseCaseQueueJobIntentService through JobIntentService.enqueueWork.
 */
package com.dynatrace.android.sessionreplay.core.executor

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.EspressoIdlingResource
import com.dynatrace.android.sessionreplay.core.executor.services.UseCaseQueueJobIntentService

class TaskManagerImpl : TaskManager {

    override fun enqueueTask(appContext: Context, task: Task) {
        DTLogger.shared.info("Enqueueing task: $task")
        // Only TRACK_EVENT tasks raise the Espresso idling counter, so tests can wait while
        // tracked events are pending.
        if (task.type == TaskType.TRACK_EVENT) {
            EspressoIdlingResource.instance.increment()
        }
        val intent = Intent(appContext, UseCaseQueueJobIntentService::class.java)
            .putExtra("task", task)
        // JobIntentService requires the same job id for all work enqueued to one service class.
        JobIntentService.enqueueWork(appContext, UseCaseQueueJobIntentService::class.java, 956823457, intent)
    }
}
