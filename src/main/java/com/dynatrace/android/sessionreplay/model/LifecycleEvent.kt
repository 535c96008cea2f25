/*
 * Records a LifecycleAction as a LIFECYCLE event; it never carries a screenshot, passing null and
 * zero size.
 */
package com.dynatrace.android.sessionreplay.model

import java.util.Date
import java.util.UUID

class LifecycleEvent(
    val action: LifecycleAction,
    id: String = UUID.randomUUID().toString(),
    startTime: Date = Date()
) : Event(id, startTime, null, 0) {
    override val type = EventType.LIFECYCLE
}
