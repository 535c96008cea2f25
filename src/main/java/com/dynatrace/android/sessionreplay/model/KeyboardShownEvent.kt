/*
 * Marks the keyboard being shown, with its KeyboardPosition, as a KEYBOARD_SHOWN event.
 */
package com.dynatrace.android.sessionreplay.model

import java.util.Date
import java.util.UUID

class KeyboardShownEvent(
    val keyboardPosition: KeyboardPosition,
    id: String = UUID.randomUUID().toString(),
    startTime: Date = Date(),
    screenshotId: String? = null,
    screenshotSize: Long = 0,
    uIMetadata: UIMetadata? = null,
) : Event(id, startTime, screenshotId, screenshotSize, uIMetadata) {
    override val type = EventType.KEYBOARD_SHOWN

    /**
     * Labels the position as keyboardFrame and leaves out id and startTime, so two events can
     * print alike.
     */
    override fun toString(): String =
        "KeyboardShownEvent(keyboardFrame=$keyboardPosition, screenshotId=$screenshotId, screenshotSize=$screenshotSize, uIMetadata=$uiMetadata)"
}
