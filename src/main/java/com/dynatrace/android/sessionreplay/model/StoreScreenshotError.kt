/*
 * Lists the ways storing a screenshot can fail, as ScreenshotError subtypes for a save failure,
 * too little space after freeing, and a reached limit.
 */
package com.dynatrace.android.sessionreplay.model

internal sealed class StoreScreenshotError : ScreenshotError() {
    data class SaveError(private val throwable: Throwable? = null) : StoreScreenshotError() {
        override fun toString(): String = "ScreenshotError.SaveError(throwable=$throwable)"
    }

    data class NotEnoughSpaceAfterFreeUp(private val fileSize: Long) : StoreScreenshotError() {
        override fun toString(): String = "ScreenshotError.NotEnoughSpaceAfterPurge(fileSize=$fileSize)"
    }

    /**
     * This is the only case that exposes its fileSize publicly, while the other two keep their
     * values private.
     */
    data class SaveLimitReached(val fileSize: Long) : StoreScreenshotError() {
        override fun toString(): String = "ScreenshotError.SaveLimitReached(fileSize=$fileSize)"
    }
}
