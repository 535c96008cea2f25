/*
 * Describes a scroll as an Event holding x and y, and forwards the id, start time, screenshot and
 * UI metadata to Event unchanged.
 */
package com.dynatrace.android.sessionreplay.model

import java.util.Date
import java.util.UUID

internal class ScrollEvent(
    val x: Int,
    val y: Int,
    id: String = UUID.randomUUID().toString(),
    startTime: Date = Date(),
    screenshotId: String? = null,
    screenshotSize: Long = 0L,
    uiMetadata: UIMetadata? = null
) :
    Event(
        id = id,
        startTime = startTime,
        screenshotId = screenshotId,
        screenshotSize = screenshotSize,
        uiMetadata = uiMetadata
    ) {

    override val type: EventType
        get() = EventType.SCROLL

    /**
     * Prints only x, y and type, leaving out the inherited fields.
     */
    override fun toString(): String {
        return "ScrollEvent(x=$x, y=$y, type=$type)"
    }
}
