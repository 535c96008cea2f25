package com.dynatrace.android.sessionreplay.core.manager

import com.dynatrace.android.sessionreplay.core.manager.model.SessionStateConfiguration

/**
 * Builds the "sr" parameter the agent reports for a session.
 */
interface SrParamCalculator {
    fun calculate(notificationType: NotificationType, sessionStateConfig: SessionStateConfiguration): String

    /**
     * Tells the calculator whether the value is for a new session or a changed status of one.
     */
    enum class NotificationType {
        NEW_SESSION,
        STATUS_CHANGED,
    }
}
