package com.dynatrace.android.sessionreplay.model

/**
 * A duration in milliseconds. [Millis] and [MillisKt.asMillis] are its erased form, a plain long.
 */
typealias Milliseconds = Long
