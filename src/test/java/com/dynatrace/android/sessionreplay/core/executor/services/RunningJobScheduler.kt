/*
 * Shadows the platform job scheduler so that work enqueued as JobWorkItems really runs in
 * Robolectric tests. enqueue keeps the base shadow's bookkeeping, then files the work under one
 * Job per application and job id. Each Job queues its items and posts start on the main looper
 * when it is idle. It also serves as the IJobCallback from which the service pulls work through
 * dequeueWork. The jobs map is shared by every instance and is emptied when a new application
 * shows up.
 */
package com.dynatrace.android.sessionreplay.core.executor.services

import android.app.Application
import android.app.Notification
import android.app.job.IJobCallback
import android.app.job.IJobService
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobWorkItem
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import android.app.Service
import androidx.core.app.JobIntentService
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowJobScheduler

/**
 * Robolectric's JobScheduler keeps enqueued jobs but drops their work and never runs them. This one runs
 * enqueued work as Android does: the job's service is created (with the services it binds), started as a
 * job through its binder, and its JobIntentService worker thread dequeues the work items one by one.
 * Use with `@Config(shadows = [RunningJobScheduler::class])`.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
class RunningJobScheduler : ShadowJobScheduler.ShadowJobSchedulerImpl() {
    @Implementation
    override fun enqueue(job: JobInfo, work: JobWorkItem): Int {
        // The base shadow still records the job, so its result and any later lookups through it
        // stay as Robolectric reports them.
        val result = super.enqueue(job, work)
        val app = ApplicationProvider.getApplicationContext<Application>()
        synchronized(jobs) {
            // Keys hold the application instance. All entries share one application, because the
            // map is cleared whenever it changes, so checking the first key tells whether the map
            // still holds an earlier test's jobs.
            if (jobs.keys.firstOrNull()?.first !== app) jobs.clear() // a new test's application
            // getOrPut reuses the Job for repeated enqueues of the same id, so later work joins
            // the existing queue. add is called after the lock on jobs is released.
            jobs.getOrPut(app to job.id) { Job(app, job) }
        }.add(work)
        return result
    }

    private class Job(val app: Application, val info: JobInfo) : IJobCallback.Stub() {
        /**
         * Guarded by the Job's own monitor. add fills it on the enqueuing thread, and dequeueWork
         * empties it on the service's worker thread.
         */
        private val queue = ArrayDeque<JobWorkItem>()
        /**
         * True from the first queued item until dequeueWork finds the queue empty. While it is
         * true, new work is only appended, because the running service will dequeue it.
         */
        private var running = false
        private val main = Handler(Looper.getMainLooper())
        private var service: ServiceController<out Service>? = null

        fun add(work: JobWorkItem) {
            synchronized(this) {
                queue.addLast(work)
                // A running job picks this item up through dequeueWork, so no second start is
                // posted.
                if (running) return
                running = true
            }
            // start runs outside the lock on the main looper, where Android runs service lifecycle
            // calls. In a test, it runs when that looper is idled.
            main.post(::start)
        }

        /** A job runs in a service of its own: once a job has ended (no work left), the system unbinds that one. */
        private fun start() {
            // A kept service whose JobIntentService processor field (read by reflection) is still
            // set is destroyed and dropped, so the new run gets a fresh service.
            service?.takeIf { processor.get(it.get()) != null }?.let { it.destroy(); service = null }
            val svc = service ?: create().also { service = it }
            // Only the callback (this Job) and the job id are filled in. The rest are empty
            // bundles, nulls and false, so the service's work callbacks come back to this Job.
            val params = JobParameters(this, null, info.id, PersistableBundle(), Bundle(), null, 0,
                false, false, false, null, null, null)
            // startJob is called through the binder interface that the service returns from
            // onBind, the same path the platform uses.
            IJobService.Stub.asInterface(svc.get().onBind(Intent())).startJob(params)
        }

        private fun create(): ServiceController<out Service> {
            // MessengerService is set up and registered for bindService before the job service is
            // created, so a service that binds it during creation gets a live binder.
            val messenger = ComponentName(app, MessengerService::class.java)
            shadowOf(app).setComponentNameAndServiceForBindService(messenger,
                Robolectric.setupService(MessengerService::class.java).onBind(Intent()))
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(info.service.className) as Class<Service>
            return Robolectric.buildService(cls).create()
        }

        override fun dequeueWork(jobId: Int): JobWorkItem? = synchronized(this) {
            // An empty queue returns null, which ends JobIntentService's work loop. It also clears
            // running under the same lock, so the next add posts a new start rather than appending
            // to a job that has stopped.
            queue.removeFirstOrNull() ?: null.also { running = false }
        }

        /**
         * Every item is reported as completed. The remaining callbacks have nothing to record here
         * and do nothing.
         */
        override fun completeWork(jobId: Int, workId: Int) = true
        override fun jobFinished(jobId: Int, reschedule: Boolean) {}
        override fun acknowledgeStartMessage(jobId: Int, ongoing: Boolean) {}
        override fun acknowledgeStopMessage(jobId: Int, reschedule: Boolean) {}
        override fun acknowledgeGetTransferredDownloadBytesMessage(jobId: Int, workId: Int, bytes: Long) {}
        override fun acknowledgeGetTransferredUploadBytesMessage(jobId: Int, workId: Int, bytes: Long) {}
        override fun updateEstimatedNetworkBytes(jobId: Int, item: JobWorkItem?, down: Long, up: Long) {}
        override fun updateTransferredNetworkBytes(jobId: Int, item: JobWorkItem?, down: Long, up: Long) {}
        override fun setNotification(jobId: Int, id: Int, notification: Notification?, policy: Int) {}
    }

    private companion object {
        /**
         * A reflective handle on JobIntentService's private mCurProcessor, used by start to tell
         * whether a kept service still has a processor.
         */
        val processor = JobIntentService::class.java.getDeclaredField("mCurProcessor").apply { isAccessible = true }
        /**
         * Insertion order keeps the oldest entry first, which is the key that enqueue checks
         * against the current application.
         */
        val jobs = LinkedHashMap<Pair<Application, Int>, Job>()
    }
}
