package com.dynatrace.android.sessionreplay.model

import java.io.Serializable

/**
 * One point of a gesture: its offset in ms from the gesture start and its position. The id is
 * null until the checkpoint table assigns its row id.
 */
data class Checkpoint(
    val elapsedTime: Long,
    val x: Int,
    val y: Int,
    val id: Long? = null,
) : Serializable
