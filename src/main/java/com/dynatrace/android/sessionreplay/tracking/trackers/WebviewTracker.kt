/*
 * Reports a web view page load to the observer. It screenshots the view holder and, once the image
 * arrives, sends the URL, the view's container metadata, a masking decision and the image.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers

import com.dynatrace.android.sessionreplay.tracking.extensions.metadata
import com.dynatrace.android.sessionreplay.tracking.model.UIView
import com.dynatrace.android.sessionreplay.tracking.model.WebViewMetadata
import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.validator.masking.MaskingValidator
import java.util.Date

internal class WebviewTracker(
    val webviewObserver: TrackingObserver,
    val screenshotHandler: ScreenshotHandler,
    val maskingValidator: MaskingValidator
) {
    fun trackWebviewLoad(url: String, viewHolder: UIView) {
        // A holder whose view is null reports nothing and takes no screenshot.
        viewHolder.view?.let { view ->
            val uiContainer = view.metadata

            // The container metadata is read before the screenshot, but the Date and the masking
            // check run inside the callback, when the image arrives.
            screenshotHandler.takeScreenshot(viewHolder) { image ->
                webviewObserver.onWebViewLoad(
                    Date(),
                    uiContainer,
                    maskingValidator.validate(view),
                    WebViewMetadata(url),
                    image
                )
            }
        }
    }
}
