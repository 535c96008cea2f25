/*
 * A gesture event that collects timed checkpoints in order and derives its end time from the last
 * one.
 */
package com.dynatrace.android.sessionreplay.model

import java.util.Date
import java.util.UUID

class GestureEvent(
    id: String = UUID.randomUUID().toString(),
    startTime: Date = Date()
) : Event(id, startTime, null, 0), Durable {
    override val type: EventType = EventType.GESTURE

    private val checkpointList: ArrayList<Checkpoint> = arrayListOf()
    val checkpoints: List<Checkpoint>
        get() = checkpointList

    fun addCheckpoint(checkpoint: Checkpoint) {
        checkpointList.add(checkpoint)
    }

    /**
     * Start time plus the last checkpoint's elapsedTime; throws if no checkpoint has been added.
     */
    override val endTime: Date
        get() = Date(
            startTime.time + checkpointList.last().elapsedTime
        )
}
