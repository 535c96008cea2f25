/*
 * Marks the keyboard being hidden as a KEYBOARD_HIDDEN event, with only the common id and time and
 * an optional screenshot and UI metadata.
 */
package com.dynatrace.android.sessionreplay.model

import java.util.Date
import java.util.UUID

class KeyboardHiddenEvent(
    id: String = UUID.randomUUID().toString(),
    startTime: Date = Date(),
    screenshotId: String? = null,
    screenshotSize: Long = 0,
    uIMetadata: UIMetadata? = null,
) : Event(id, startTime, screenshotId, screenshotSize, uIMetadata) {
    override val type = EventType.KEYBOARD_HIDDEN
}
