package com.dynatrace.android.sessionreplay.core.manager

/**
 * What a stop removes: nothing, the current session's data, or all session replay data.
 */
enum class StopCleanConfig {
    NONE,
    CURRENT,
    /**
     * ALL also removes data of earlier sessions, not only the current one.
     */
    ALL,
}
