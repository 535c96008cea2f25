package com.dynatrace.android.sessionreplay.tracking.model

/**
 * End of an input: the same modification id as its start, the (masked) final [value] and the
 * [duration] in ms since the start.
 */
data class InputEndMetadata(
    val inputModificationId: String,
    val name: String,
    val field: String?,
    val duration: Long,
    val value: String,
)
