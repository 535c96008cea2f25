package com.dynatrace.android.sessionreplay.model

import java.io.Serializable
import java.util.Date

/**
 * Base of every recorded event. The screenshot fields are filled in after construction, once the
 * screenshot is stored; the UI metadata is set again when the event is read back from the database.
 */
abstract class Event(
    val id: String,
    val startTime: Date,
    var screenshotId: String?,
    var screenshotSize: Long,
    var uiMetadata: UIMetadata? = null,
) : Serializable {
    /**
     * Each subclass fixes its type; FromEventMapper stores its name in the type column.
     */
    abstract val type: EventType
}
