/*
 * A gesture as a mutable list of its points, each with a time and a position.
 */
package com.dynatrace.android.sessionreplay.tracking.model

data class GestureMetadata(val checkpoints: MutableList<CheckpointMetadata>)
