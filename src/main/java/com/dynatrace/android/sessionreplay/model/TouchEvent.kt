/*
 * Records a touch's position, duration and system time as a Durable Event that never has a
 * screenshot.
 */
package com.dynatrace.android.sessionreplay.model

import java.util.Date
import java.util.UUID

internal class TouchEvent(
    val duration: Long,
    val x: Int,
    val y: Int,
    val systemTime: Long,
    id: String = UUID.randomUUID().toString(),
    startTime: Date = Date()
) : Event(id = id, startTime = startTime, screenshotId = null, screenshotSize = 0L), Durable {
    /**
     * Start time plus duration, so a start at 1000 ms with a 250 ms duration gives 1250 ms.
     */
    override val endTime: Date
        get() = Date(startTime.time + duration)

    override val type: EventType
        get() = EventType.TOUCH

    var isRageTap = false
}
