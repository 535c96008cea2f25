/*
 * Supplies the current time as a long, which SystemTimeProvider fills with wall-clock
 * milliseconds.
 */
package com.dynatrace.android.sessionreplay.core.utils

interface TimeProvider {
    fun now(): Long
}
