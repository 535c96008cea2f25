/*
 * Executor that queues each command on the main looper, so it runs later on the UI thread.
 */
package com.dynatrace.android.sessionreplay.tracking.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

internal class MainThreadExecutor : Executor {
    private val handler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        handler.post(command)
    }
}
