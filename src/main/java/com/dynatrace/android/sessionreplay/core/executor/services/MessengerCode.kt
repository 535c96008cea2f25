package com.dynatrace.android.sessionreplay.core.executor.services

/**
 * Stop requests sent to MessengerService; the code is the Message.what.
 */
enum class MessengerCode(val code: Int) {
    /**
     * Codes must stay distinct, since the receiving handler tells requests apart by Message.what.
     */
    STOP_EMERGENCY(1),
    STOP_CURRENT(2),
}
