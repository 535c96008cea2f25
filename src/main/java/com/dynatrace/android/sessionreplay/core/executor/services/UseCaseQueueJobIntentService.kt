/*
 * Runs queued session replay tasks in a JobIntentService and drops most of them after an emergency
 * stop. onCreate builds the shared injection graph, then registers the service with
 * SessionStopHandler. An emergency stop code then calls stop(), which sets the shared
 * stopRequested flag that onHandleWork reads. onDestroy undoes the registration. Below API level O
 * the service refuses to start without the WAKE_LOCK permission.
 */
package com.dynatrace.android.sessionreplay.core.executor.services

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.app.JobIntentService

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationController
import com.dynatrace.android.sessionreplay.core.executor.Task
import com.dynatrace.android.sessionreplay.core.EspressoIdlingResource
import com.dynatrace.android.sessionreplay.core.executor.TaskExecutor
import com.dynatrace.android.sessionreplay.core.executor.TaskType
import com.dynatrace.android.sessionreplay.core.injection.AgentInjection

internal class UseCaseQueueJobIntentService : JobIntentService(), StoppableTask {

    private lateinit var taskExecutor: TaskExecutor
    private lateinit var sessionStopHandler: SessionStopHandler

    companion object {
        /**
         * Shared by every instance in the process: set by stop(), cleared by a
         * RESET_EMERGENCY_STOP_STATUS task when a new session starts.
         */
        var stopRequested: Boolean = false
    }

    /**
     * These tasks still run after an emergency stop: the flow stop and the saving of server, agent
     * and transmission settings.
     */
    private val taskTypes: HashSet<TaskType> =
        hashSetOf(
            TaskType.FLOW_STOP,
            TaskType.SAVE_SERVER_CONFIG,
            TaskType.SAVE_AGENT_CONFIG,
            TaskType.SAVE_TRANSMISSION_MODE
        )

    override fun onCreate() {
        // init must run before the two get() calls below, which throw IllegalStateException
        // otherwise; it builds the graph only on its first call in the process.
        AgentInjection.init(applicationContext)
        ConfigurationController(this)
        taskExecutor = AgentInjection.get().taskExecutor
        sessionStopHandler = AgentInjection.get().sessionStopHandler
        super.onCreate()
        // The handler is a process-wide singleton, so a later service instance replaces this
        // registration.
        sessionStopHandler.registerTask(this, applicationContext)
    }

    override fun onDestroy() {
        sessionStopHandler.unregisterTask(applicationContext)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Below API O the base class holds a wake lock, so without that permission the start is
        // refused with START_NOT_STICKY and no work reaches onHandleWork.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            val pm = applicationContext.packageManager
            val hasPerm = pm.checkPermission(
                Manifest.permission.WAKE_LOCK,
                applicationContext.packageName
            )
            if (hasPerm == PackageManager.PERMISSION_GRANTED) {
                super.onStartCommand(intent, flags, startId)
            } else {
                DTLogger.shared.error("The permission Manifest.permission.WAKE_LOCK is not granted, Mobile Session Replay will not work")
                START_NOT_STICKY
            }
        } else {
            super.onStartCommand(intent, flags, startId)
        }
    }

    /**
     * Runs each queued task through the executor, one at a time on the service's worker thread.
     * After an emergency stop only the tasks in taskTypes still run, until a new session resets
     * the stop.
     */
    override fun onHandleWork(intent: Intent) {
        @Suppress("DEPRECATION")
        val task = intent.getSerializableExtra("task") as? Task ?: return
        try {
            when {
                task.type == TaskType.RESET_EMERGENCY_STOP_STATUS -> stopRequested = false
                stopRequested && task.type !in taskTypes ->
                    DTLogger.shared.info("Emergency stop requested, dropping task: $task")
                else -> taskExecutor.execute(task)
            }
        } catch (e: Exception) {
            DTLogger.shared.error("Task failed: $task: $e")
        } finally {
            // Runs whether the task ran, was dropped or threw, so each TRACK_EVENT decrements the
            // idling counter exactly once.
            if (task.type == TaskType.TRACK_EVENT) {
                EspressoIdlingResource.instance.decrement()
            }
        }
    }

    override fun stop() {
        stopRequested = true
    }
}
