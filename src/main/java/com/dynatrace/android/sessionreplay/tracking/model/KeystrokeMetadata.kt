package com.dynatrace.android.sessionreplay.tracking.model

/**
 * One text change of an input: the (masked) text after the change.
 */
data class KeystrokeMetadata(
    val inputModificationId: String,
    val keystrokeValue: String,
)
