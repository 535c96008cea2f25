package com.dynatrace.android.sessionreplay.tracking.model

/**
 * Start of an input: [field] is the input's type name, [value] its (masked) text when focus came.
 */
data class InputStartMetadata(
    val inputModificationId: String,
    val name: String,
    val field: String?,
    val value: String,
)
