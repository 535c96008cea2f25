/*
 * Reports a table reload to the tracking observer with a screenshot of the view, its metadata and
 * the masking validator's result; unlike other trackers, no extra event metadata is attached.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers

import com.dynatrace.android.sessionreplay.tracking.extensions.metadata
import com.dynatrace.android.sessionreplay.tracking.model.UIView
import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.validator.masking.MaskingValidator
import java.util.Date

internal class TableReloadTracker (
    private val tableReloadObserver: TrackingObserver,
    private val screenshotHandler: ScreenshotHandler,
    private val maskingValidator: MaskingValidator
) {
    /**
     * Tracks a table reload
     *
     * @param viewHolder the [UIView] that sent a changed event
     */
    fun trackTableReload(viewHolder: UIView) {
        // Without a wrapped view the reload is dropped before any screenshot is requested.
        val view = viewHolder.view ?: return
        val viewMetadata = view.metadata
        // The date and masking result are computed inside the callback, when the screenshot is
        // delivered.
        screenshotHandler.takeScreenshot(viewHolder) { bitmap ->
            tableReloadObserver.onTableReload(
                Date(),
                viewMetadata,
                maskingValidator.validate(view),
                bitmap
            )
        }
    }

}
