/*
 * Reports a Compose scroll to the observer by screenshotting the view and sending its metadata
 * with the image. The scroll metadata is always built with both values set to 0, and the boolean
 * argument is always false.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers.compose

import com.dynatrace.android.sessionreplay.tracking.model.ScrollMetadata
import com.dynatrace.android.sessionreplay.tracking.model.UIComposeView
import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler
import java.util.Date

internal class ScrollTrackerImpl(
    private val scrollObserver: TrackingObserver,
    private val screenshotHandler: ScreenshotHandler,
) : ScrollTracker {
    override fun trackScroll(uiComposeView: UIComposeView) {
        // The Date is created inside the callback, so it marks when the screenshot completes, not
        // when trackScroll was called.
        screenshotHandler.takeScreenshot(uiComposeView) { image ->
            scrollObserver.onScroll(
                Date(),
                uiComposeView.metadata,
                false,
                ScrollMetadata(
                    0,
                    0,
                ),
                image,
            )
        }
    }
}
