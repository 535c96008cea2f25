/*
 * A named custom event, whose name FromEventMapper writes to the name column. By default it gets a
 * random UUID id, the current time and no screenshot.
 */
package com.dynatrace.android.sessionreplay.model

import java.util.Date
import java.util.UUID

class CustomEvent(
    val name: String,
    id: String = UUID.randomUUID().toString(),
    startTime: Date = Date(),
    screenshotId: String? = null,
    screenshotSize: Long = 0,
    uIMetadata: UIMetadata? = null,
) : Event(id, startTime, screenshotId, screenshotSize, uIMetadata) {
    override val type: EventType = EventType.CUSTOM

    override fun toString(): String = "CustomEvent(name=$name, screenshotId=$screenshotId)"
}
