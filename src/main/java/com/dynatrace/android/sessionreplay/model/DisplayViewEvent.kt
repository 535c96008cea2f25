/*
 * An event with no fields beyond those of Event, so FromEventMapper writes only the common columns
 * and the view columns for it.
 */
package com.dynatrace.android.sessionreplay.model

import java.util.Date
import java.util.UUID

/**
 * A screen shown; its screenshot is the whole screen.
 */
class DisplayViewEvent(
    id: String = UUID.randomUUID().toString(),
    startTime: Date = Date(),
    screenshotId: String? = null,
    screenshotSize: Long = 0,
    uIMetadata: UIMetadata? = null,
) : Event(id, startTime, screenshotId, screenshotSize, uIMetadata) {
    override val type: EventType = EventType.DISPLAY_VIEW

    /**
     * Unlike the other events, it includes the UI metadata in its printed form.
     */
    override fun toString(): String = "DisplayViewEvent(screenshotId=$screenshotId, uiMetadata=$uiMetadata)"
}
