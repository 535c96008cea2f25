package com.dynatrace.android.sessionreplay.tracking.screenshot

import runnables.ComposePixelCopyRunnable
import android.graphics.Bitmap
import android.graphics.Rect
import androidx.annotation.VisibleForTesting
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.tracking.model.UIComposeView
import com.dynatrace.android.sessionreplay.tracking.screenshot.masking.MaskingHandler

/**
 * Takes a screenshot of the given composable and its children.
 * The composable is captured using the [PixelCopy] API.
 */
internal class PixelCopyComposeScreenshotHandler(
    @param:VisibleForTesting val composeMaskingHandler: MaskingHandler<List<Rect>>,
) {
    /**
     * This is public without a test annotation because the posted runnable reads the areas from
     * the handler instance.
     */
    var maskedAreas = listOf<Rect>()

    fun takeScreenshot(
        uiComposeView: UIComposeView,
        function: (bitmap: Bitmap?) -> Unit,
    ) {
        maskedAreas = uiComposeView.maskedAreas.toList()
        val containerView = uiComposeView.containerView
        val metadata = uiComposeView.metadata
        if (containerView == null) {
            DTLogger.tracking("Record: no view found")
            function(null)
            return
        }

        if (containerView.width <= 0 ||
            containerView.height <= 0
        ) {
            DTLogger.tracking("Record: incorrect view size with view=$containerView and ${containerView.width}x${containerView.height}")
            function(null)
            return
        }

        // The copy runs later on the view's message queue. If either check above returns early,
        // the callback gets null at once.
        containerView.post(ComposePixelCopyRunnable(containerView, uiComposeView, this, metadata, function))
    }
}
