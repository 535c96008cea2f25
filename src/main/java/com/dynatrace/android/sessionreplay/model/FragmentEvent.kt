/*
 * A fragment shown, named by fragmentName, which FromEventMapper writes to the same name column
 * that CustomEvent uses.
 */
package com.dynatrace.android.sessionreplay.model

import java.util.Date
import java.util.UUID

class FragmentEvent(
    val fragmentName: String,
    id: String = UUID.randomUUID().toString(),
    startTime: Date = Date(),
    screenshotId: String? = null,
    screenshotSize: Long = 0,
    uIMetadata: UIMetadata? = null,
) : Event(id, startTime, screenshotId, screenshotSize, uIMetadata) {
    override val type: EventType = EventType.FRAGMENT

    override fun toString(): String = "FragmentEvent(fragmentName=$fragmentName, screenshotId=$screenshotId)"
}
