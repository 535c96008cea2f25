/*
 * Records the start of input into a field, which may be null, as an INPUT_START event, with the
 * value at that point (empty by default) and its modificationId.
 */
package com.dynatrace.android.sessionreplay.model

import java.util.Date
import java.util.UUID

class InputStartEvent(
    val field: String?,
    val value: String = "",
    val name: String = "Unknown",
    val modificationId: String,
    id: String = UUID.randomUUID().toString(),
    startTime: Date = Date(),
    screenshotId: String? = null,
    screenshotSize: Long = 0,
    uIMetadata: UIMetadata? = null,
) : Event(id, startTime, screenshotId, screenshotSize, uIMetadata) {
    override val type: EventType = EventType.INPUT_START
}
