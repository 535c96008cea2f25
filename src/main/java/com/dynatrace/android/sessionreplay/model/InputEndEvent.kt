/*
 * Records the end of input into a field as an INPUT_END event, with its final value, duration and
 * a modificationId, a field the start and keystroke events also carry.
 */
package com.dynatrace.android.sessionreplay.model

import java.util.Date
import java.util.UUID

class InputEndEvent(
    val field: String?,
    val value: String = "",
    val duration: Long,
    val name: String = "Unknown",
    val modificationId: String,
    id: String = UUID.randomUUID().toString(),
    startTime: Date = Date(),
    screenshotId: String? = null,
    screenshotSize: Long = 0,
    uIMetadata: UIMetadata? = null,
) : Event(id, startTime, screenshotId, screenshotSize, uIMetadata) {
    override val type: EventType = EventType.INPUT_END
}
