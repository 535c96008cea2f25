/*
 * Collapses bursts of calls so only the last block runs, once its delay passes, on the given
 * executor, which is the main thread by default. A one-thread scheduler waits out the delay, and
 * each new call cancels the task still pending.
 */
package com.dynatrace.android.sessionreplay.tracking.utils

import com.dynatrace.android.sessionreplay.tracking.helpers.EspressoTrackingIdlingResource
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

internal class Debouncer(
    internal val executor: Executor = MainThreadExecutor()
) {
    private val scheduler: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
    private var scheduledTask: ScheduledFuture<*>? = null

    @Synchronized
    fun debounce(delayMillis: Long, block: () -> Unit) {
        // Passing false never interrupts a task that has already started, so a block already
        // handed to the executor still runs.
        scheduledTask?.cancel(false)
        scheduledTask = null

        // re-register the pending work with the Espresso idling resource
        val idlingResource = EspressoTrackingIdlingResource.INSTANCE
        idlingResource.decrement()
        idlingResource.increment()

        scheduledTask = scheduler.schedule({
            executor.execute { block() }
        }, delayMillis, TimeUnit.MILLISECONDS)
    }
}
