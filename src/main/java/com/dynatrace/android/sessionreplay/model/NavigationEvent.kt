/*
 * Records a NavigationType as a NAVIGATION event with no screenshot.
 */
package com.dynatrace.android.sessionreplay.model

import java.util.Date
import java.util.UUID

class NavigationEvent(
    val navType: NavigationType,
    id: String = UUID.randomUUID().toString(),
    startTime: Date = Date()
) : Event(id, startTime, null, 0) {
    override val type: EventType = EventType.NAVIGATION

    /**
     * Reads as the type, then "of", then navType.
     */
    override fun toString(): String = "$type of $navType"
}
