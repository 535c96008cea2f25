/*
 * Records a NavigationDrawerAction as a NAVIGATION_DRAWER event, optionally with a screenshot and
 * UI metadata.
 */
package com.dynatrace.android.sessionreplay.model

import java.util.Date
import java.util.UUID

class NavigationDrawerEvent(
    val action: NavigationDrawerAction,
    id: String = UUID.randomUUID().toString(),
    startTime: Date = Date(),
    screenshotId: String? = null,
    screenshotSize: Long = 0,
    uIMetadata: UIMetadata? = null,
) : Event(id, startTime, screenshotId, screenshotSize, uIMetadata) {
    override val type: EventType = EventType.NAVIGATION_DRAWER

    /**
     * Prints the action and screenshot fields but leaves out id and startTime.
     */
    override fun toString(): String =
        "NavigationDrawerEvent(action=$action, screenshotId=$screenshotId, screenshotSize=$screenshotSize, uIMetadata=$uiMetadata)"
}
