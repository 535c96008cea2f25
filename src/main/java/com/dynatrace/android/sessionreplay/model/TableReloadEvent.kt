/*
 * Marks a table reload as an Event of type LOAD_TABLE with no fields of its own, and its id and
 * start time default to a random UUID and the current time.
 */
package com.dynatrace.android.sessionreplay.model

import java.util.Date
import java.util.UUID

internal class TableReloadEvent(
    id: String = UUID.randomUUID().toString(),
    startTime: Date = Date(),
    screenshotId: String? = null,
    screenshotSize: Long = 0L,
    uiMetadata: UIMetadata? = null
) :
    Event(
        id = id,
        startTime = startTime,
        screenshotId = screenshotId,
        screenshotSize = screenshotSize,
        uiMetadata = uiMetadata
    ) {
    override val type: EventType
        get() = EventType.LOAD_TABLE
}
