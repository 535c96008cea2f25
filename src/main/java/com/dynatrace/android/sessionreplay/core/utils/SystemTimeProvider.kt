package com.dynatrace.android.sessionreplay.core.utils

/**
 * Wall-clock milliseconds since the epoch.
 */
class SystemTimeProvider : TimeProvider {
    /**
     * Wall-clock time can jump when the device clock is changed; it is not monotonic.
     */
    override fun now(): Long = System.currentTimeMillis()
}
