package com.dynatrace.android.sessionreplay.core.manager

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.connection.ConnectivityChangeBroadcastReceiver
import com.dynatrace.android.sessionreplay.core.injection.AgentInjection

/**
 * Prepares the replay process at application start, before the agent reports itself started:
 * the data and task graph that the task worker runs on, and the connectivity watch that tells the
 * sync whether and how it may send. Recording itself starts with the agent, through
 * NotificationsListener and the lifecycle handler of [SessionReplayManager].
 */
object SessionReplayServiceManager {

    private var started = false

    @JvmStatic
    @Synchronized
    fun start(application: Application) {
        // The check and the set share the object's lock, so concurrent calls set up once; because
        // the flag is set first, a throw below is not retried.
        if (started) return
        started = true
        val appContext = application.applicationContext
        // Must run before the receiver is built, which reads networkStatusProvider from
        // AgentInjection.get().
        AgentInjection.init(appContext)
        registerConnectivityReceiver(appContext)
        DTLogger.info("Session replay service started.")
    }

    @Suppress("DEPRECATION") // CONNECTIVITY_ACTION is what ConnectivityChangeBroadcastReceiver reads
    private fun registerConnectivityReceiver(appContext: Context) {
        val receiver = ConnectivityChangeBroadcastReceiver(AgentInjection.get().networkStatusProvider)
        // Not exported, so other apps cannot send to it; the application context keeps it for the
        // life of the process.
        ContextCompat.registerReceiver(
            appContext,
            receiver,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
    }
}
