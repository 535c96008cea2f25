/*
 * Error values for screenshots: NotFound, a singleton, or IOError, which wraps the Throwable.
 */
package com.dynatrace.android.sessionreplay.model

sealed class ScreenshotError {
    object NotFound : ScreenshotError() {
        override fun toString(): String = "ScreenshotError.NotFound"
    }

    /**
     * The throwable is private, so outside code sees it only through toString.
     */
    data class IOError(private val throwable: Throwable) : ScreenshotError() {
        override fun toString(): String = "ScreenshotError.IOError(throwable=$throwable)"
    }
}
