/*
 * A compound button checked or unchecked, recorded as an event. By default it gets a random UUID
 * id, the current time and no screenshot.
 */
package com.dynatrace.android.sessionreplay.model

import java.util.Date
import java.util.UUID

class CompoundButtonEvent(
    val action: CompoundButtonAction,
    id: String = UUID.randomUUID().toString(),
    startTime: Date = Date(),
    screenshotId: String? = null,
    screenshotSize: Long = 0,
    uIMetadata: UIMetadata? = null,
) : Event(id, startTime, screenshotId, screenshotSize, uIMetadata) {
    /**
     * Stored and serialized as SWITCH_VIEW; no type is named after compound buttons.
     */
    override val type: EventType = EventType.SWITCH_VIEW

    override fun toString(): String = "CompoundButtonEvent(action=$action, screenshotId=$screenshotId)"
}
