package com.dynatrace.android.sessionreplay.model

/**
 * What is kept of a session: only recorded so far, fully sent, or kept for a crash (whole or
 * trimmed). The number is what the session table stores.
 */
enum class SessionState(val state: Int) {
    RECORDING(0),
    FULL(1),
    CRASH(2),
    TRIM_CRASH(3);

    companion object {
        /**
         * An unknown stored number, e.g. 4, gives null rather than an exception.
         */
        fun fromState(state: Int): SessionState? = entries.firstOrNull { it.state == state }
    }
}
