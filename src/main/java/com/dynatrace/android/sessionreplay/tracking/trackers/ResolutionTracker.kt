/*
 * Turns a resolution or orientation change into a screen-observer event carrying a screenshot of
 * the view, its metadata, a masking result and the orientation value.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers

import com.dynatrace.android.sessionreplay.tracking.extensions.metadata
import com.dynatrace.android.sessionreplay.tracking.model.ResolutionMetadata
import com.dynatrace.android.sessionreplay.tracking.model.UIView
import com.dynatrace.android.sessionreplay.tracking.observer.ScreenObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.validator.masking.MaskingValidator
import java.util.Date

internal class ResolutionTracker(
    private val screenObserver: ScreenObserver,
    private val screenshotHandler: ScreenshotHandler,
    private val maskingValidator: MaskingValidator
) {
    /**
     * Tracks a resolution change
     *
     * @param viewHolder the [UIView] that changed the resolution
     */
    fun trackResolutionChange(viewHolder: UIView, orientation: Int) {
        // A holder without a wrapped view yields no event and no screenshot request.
        val view = viewHolder.view ?: return
        val viewMetadata = view.metadata
        // The timestamp and masking check are made inside the screenshot callback, so they are
        // taken when the callback runs, not when this method is called.
        screenshotHandler.takeScreenshot(viewHolder) { bitmap ->
            screenObserver.onResolutionChange(
                Date(),
                viewMetadata,
                maskingValidator.validate(view),
                ResolutionMetadata(orientation),
                bitmap
            )
        }
    }
}
