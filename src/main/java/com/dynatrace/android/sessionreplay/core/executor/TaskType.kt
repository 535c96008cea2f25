package com.dynatrace.android.sessionreplay.core.executor

/**
 * What a queued [Task] asks for; TaskExecutorImpl maps each type to its use case.
 */
enum class TaskType {
    /**
     * Each entry is handled by the use case TaskExecutorImpl maps it to, so an added entry needs
     * its own mapping there.
     */
    FLOW_NEW_SESSION,
    FLOW_SCHEDULER,
    FLOW_CRASH,
    FLOW_APP_BACKGROUNDED,
    FLOW_STOP,
    TRACK_EVENT,
    TRACK_RAGE_TAP,
    SAVE_SERVER_ID,
    SAVE_AGENT_CONFIG,
    SAVE_SERVER_CONFIG,
    SAVE_TRANSMISSION_MODE,
    SAVE_LOG,
    UPDATE_SESSION_STATE,
    UPDATE_VISIT_ID,
    RESET_EMERGENCY_STOP_STATUS,
}
