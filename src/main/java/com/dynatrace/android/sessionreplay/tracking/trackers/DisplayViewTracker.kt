/*
 * Reports screen displays. The display time is recorded right away, and capture work is posted to
 * the view's message queue so that it runs after the current UI pass.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers

import com.dynatrace.android.sessionreplay.tracking.model.UIComposeView
import com.dynatrace.android.sessionreplay.tracking.model.UIContainer
import com.dynatrace.android.sessionreplay.tracking.observer.ScreenObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.utils.findDecorView
import com.dynatrace.android.sessionreplay.tracking.validator.masking.MaskingValidator
import java.util.Date

internal class DisplayViewTracker(
    internal val screenObserver: ScreenObserver?,
    internal val screenshotHandler: ScreenshotHandler,
    internal val maskingValidator: MaskingValidator
) {
    fun trackDisplayView(uiContainer: UIContainer) {
        // Without an observer there is no one to report to, so nothing is posted.
        if (screenObserver == null) return
        val displayDate = Date()

        // Compose containers are captured from the decor view. If no view resolves, nothing is
        // posted.
        val view =
            if (uiContainer is UIComposeView) {
                uiContainer.view?.findDecorView()
            } else {
                uiContainer.getContainerView()
            }

        view?.post(DisplayViewCaptureTask(this, uiContainer, displayDate, view))
    }
}
