/*
 * Tells whether a timestamp lies strictly before the provider's current time.
 */
package com.dynatrace.android.sessionreplay.core.utils

internal class TimeHelper(private val timeProvider: TimeProvider) {
    fun isPast(timestamp: Long): Boolean {
        return timeProvider.now() > timestamp
    }
}
