package com.dynatrace.android.sessionreplay.tracking.trackers

import com.dynatrace.android.sessionreplay.tracking.extensions.metadata
import com.dynatrace.android.sessionreplay.tracking.model.ScrollMetadata
import com.dynatrace.android.sessionreplay.tracking.model.UIView
import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.validator.masking.MaskingValidator
import java.util.Date

/**
 * Reports scroll offsets with a screenshot; the observer may be null, in which case every call is
 * a no-op.
 */
internal class ScrollTracker(
    private val trackingObserver: TrackingObserver?,
    private val screenshotHandler: ScreenshotHandler,
    private val maskingValidator: MaskingValidator
) {
    /**
     * Tracks a view scroll
     *
     * @param viewHolder the [UIView] that scrolled
     * @param offsetX the amount of scroll along the x axis of the view or 0 if there's no scroll
     * @param offsetY the amount of scroll along the y axis of the view or 0 if there's no scroll
     */
    fun trackScroll(viewHolder: UIView, offsetX: Int, offsetY: Int) {
        // Checked before any work so no screenshot is taken when nobody will receive it.
        if (trackingObserver == null) {
            return
        }
        // Scrolls are attributed to the container view, not the inner view, so metadata and
        // masking describe the scrolling container.
        val view = viewHolder.containerView ?: return
        val viewMetadata = view.metadata
        // Offsets are captured from the call, so the callback reports the values at request time
        // even if scrolling continues.
        screenshotHandler.takeScreenshot(viewHolder) { bitmap ->
            trackingObserver.onScroll(
                Date(),
                viewMetadata,
                maskingValidator.validate(view),
                ScrollMetadata(
                    offsetX,
                    offsetY
                ),
                bitmap
            )
        }
    }

}
