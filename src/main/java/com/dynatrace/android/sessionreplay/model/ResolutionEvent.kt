/*
 * Records screen orientation, height and width as a RESOLUTION event; orientation is a raw Int,
 * and the constructor takes height before width.
 */
package com.dynatrace.android.sessionreplay.model

import java.util.Date
import java.util.UUID

class ResolutionEvent(
    val orientation: Int,
    val height: Int,
    val width: Int,
    id: String = UUID.randomUUID().toString(),
    startTime: Date = Date(),
    screenshotId: String? = null,
    screenshotSize: Long = 0,
    uIMetadata: UIMetadata? = null,
) : Event(id, startTime, screenshotId, screenshotSize, uIMetadata) {
    override val type: EventType = EventType.RESOLUTION
}
