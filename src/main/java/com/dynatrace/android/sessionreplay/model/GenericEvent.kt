/*
 * An event whose type is chosen by the caller at construction instead of being fixed by the class.
 */
package com.dynatrace.android.sessionreplay.model

import java.util.Date
import java.util.UUID

class GenericEvent(
    private val eventType: EventType,
    id: String = UUID.randomUUID().toString(),
    startTime: Date = Date(),
    screenshotId: String? = null,
    screenshotSize: Long = 0,
    uIMetadata: UIMetadata? = null,
) : Event(id, startTime, screenshotId, screenshotSize, uIMetadata) {
    /**
     * Reports the eventType passed to the constructor.
     */
    override val type: EventType
        get() = eventType
}
