package com.dynatrace.android.sessionreplay.tracking.model

/**
 * Identity, size and on-screen position of a view when an event is tracked.
 */
data class ViewMetadata(
    val viewId: String,
    val viewWidth: Int,
    val viewHeight: Int,
    val positionX: Int,
    val positionY: Int,
)
