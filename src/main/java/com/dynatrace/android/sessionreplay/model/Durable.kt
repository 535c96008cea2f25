package com.dynatrace.android.sessionreplay.model

import java.util.Date

/**
 * An event that lasts, so its end differs from its start time.
 */
interface Durable {
    /**
     * Implemented by events that carry an end time beside Event.startTime.
     */
    val endTime: Date
}
