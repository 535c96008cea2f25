package com.dynatrace.android.sessionreplay.core.manager

import com.dynatrace.android.sessionreplay.core.executor.services.MessengerCode
import com.dynatrace.android.sessionreplay.core.executor.services.SessionStopHandler

/**
 * Stops the session through the given [SessionStopHandler].
 */
internal class SessionStopper constructor(private val sessionStopHandler: SessionStopHandler) {

    /**
     * Sends STOP_EMERGENCY when [emergency] is set, STOP_CURRENT otherwise.
     */
    fun run(emergency: Boolean) {
        // An emergency stop sends its own code, so the handler can act on it differently from a
        // normal stop.
        if (emergency) {
            sessionStopHandler.execute(MessengerCode.STOP_EMERGENCY)
        } else {
            sessionStopHandler.execute(MessengerCode.STOP_CURRENT)
        }
    }
}
