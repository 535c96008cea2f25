/*
 * Records one keystroke value under a modificationId; its type is INPUT_CHANGE, and the screenshot
 * data defaults to none.
 */
package com.dynatrace.android.sessionreplay.model

import java.util.Date
import java.util.UUID

class InputKeystrokeEvent(
    val keystrokeValue: String,
    val modificationId: String,
    id: String = UUID.randomUUID().toString(),
    startTime: Date = Date(),
    screenshotId: String? = null,
    screenshotSize: Long = 0,
    uIMetadata: UIMetadata? = null,
) : Event(id, startTime, screenshotId, screenshotSize, uIMetadata) {
    override val type: EventType = EventType.INPUT_CHANGE
}
