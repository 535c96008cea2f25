package com.dynatrace.android.sessionreplay.core.configuration

/**
 * When screenshots may be sent: on any connection, or only on an unmetered one.
 */
enum class TransmissionMode {
    ALWAYS,
    /**
     * With this mode, a metered or missing connection sends no screenshots.
     */
    UNMETERED_ONLY,
}
