/*
 * Runs when a display capture finishes. It reads the view's metadata and masked state at that
 * moment and reports the display to the tracker's screen observer.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers

import android.graphics.Bitmap
import android.view.View
import com.dynatrace.android.sessionreplay.tracking.extensions.metadata
import java.util.Date

internal class DisplayViewCaptureCallback(
    private val tracker: DisplayViewTracker,
    private val date: Date,
    private val view: View
) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        val screenObserver = tracker.screenObserver
        val metadata = view.metadata
        val isMasked = tracker.maskingValidator.validate(view)
        // The date comes from when the capture was posted, not when the bitmap arrived.
        screenObserver?.onDisplay(date, metadata, isMasked, bitmap)
    }
}
