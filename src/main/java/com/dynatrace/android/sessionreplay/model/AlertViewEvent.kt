/*
 * An alert shown or dismissed, recorded as an ALERT_VIEW event. By default it gets a random UUID
 * id, the current time and no screenshot.
 */
package com.dynatrace.android.sessionreplay.model

import java.util.Date
import java.util.UUID

class AlertViewEvent(
    val action: AlertViewAction,
    id: String = UUID.randomUUID().toString(),
    startTime: Date = Date(),
    screenshotId: String? = null,
    screenshotSize: Long = 0,
    uIMetadata: UIMetadata? = null,
) : Event(id, startTime, screenshotId, screenshotSize, uIMetadata) {
    override val type: EventType = EventType.ALERT_VIEW

    /**
     * Prints only the action and the screenshot id.
     */
    override fun toString(): String = "AlertViewEvent(action=$action, screenshotId=$screenshotId)"
}
