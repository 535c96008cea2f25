/*
 * Reports fragment displays. A screenshot is requested for the fragment's view holder, and the
 * event goes to the screen observer once the bitmap arrives, which may be null.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers

import android.graphics.Bitmap
import com.dynatrace.android.sessionreplay.tracking.extensions.metadata
import com.dynatrace.android.sessionreplay.tracking.model.FragmentMetadata
import com.dynatrace.android.sessionreplay.tracking.model.UIView
import com.dynatrace.android.sessionreplay.tracking.observer.ScreenObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.validator.masking.MaskingValidator
import java.util.Date

internal class FragmentTracker(
    private val screenObserver: ScreenObserver,
    private val screenshotHandler: ScreenshotHandler,
    private val maskingValidator: MaskingValidator
) {
    fun trackFragmentDisplay(name: String, viewHolder: UIView) {
        val view = viewHolder.view ?: return
        // Metadata is read before the screenshot is taken. The date and the masked state are read
        // in the callback, so they reflect the moment the capture finished.
        val metadata = view.metadata
        screenshotHandler.takeScreenshot(viewHolder) { bitmap: Bitmap? ->
            val date = Date()
            val isMasked = maskingValidator.validate(view)
            val fragmentMetadata = FragmentMetadata(name)
            screenObserver.onFragmentShown(date, metadata, isMasked, fragmentMetadata, bitmap)
        }
    }
}
