/*
 * Receives the stop codes sent through MessengerClient and turns them into stop calls on the
 * session replay lifecycle handler, handled on the main thread.
 */
package com.dynatrace.android.sessionreplay.core.executor.services

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger

import com.dynatrace.android.sessionreplay.core.manager.LifecycleHandler
import com.dynatrace.android.sessionreplay.core.manager.SessionReplayManager
import com.dynatrace.android.sessionreplay.core.manager.StopCleanConfig

internal class MessengerService : Service() {

    override fun onBind(intent: Intent): IBinder {
        // Each bind creates a new handler that captures whatever
        // SessionReplayManager.lifecycleHandler holds at bind time.
        return Messenger(IncomingHandler(SessionReplayManager.lifecycleHandler)).binder
    }

    private class IncomingHandler(private val lifecycleHandler: LifecycleHandler) : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {

            // STOP_EMERGENCY stops with StopCleanConfig.ALL and STOP_CURRENT with CURRENT; any
            // other what value goes to the base Handler.
            if (msg.what == MessengerCode.STOP_EMERGENCY.code) {
                lifecycleHandler.stop(StopCleanConfig.ALL)
            } else if (msg.what == MessengerCode.STOP_CURRENT.code) {
                lifecycleHandler.stop(StopCleanConfig.CURRENT)
            } else {
                super.handleMessage(msg)
            }
        }
    }
}
