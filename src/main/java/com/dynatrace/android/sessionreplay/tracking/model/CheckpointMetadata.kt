package com.dynatrace.android.sessionreplay.tracking.model

/**
 * A point of a gesture: wall-clock [time] in ms and the position in pixels.
 */
data class CheckpointMetadata(val time: Long, val x: Int, val y: Int)
