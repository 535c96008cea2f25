package com.dynatrace.android.sessionreplay.tracking.screenshot

import runnables.NativePixelCopyRunnable
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.tracking.helpers.OcclusionHandler
import com.dynatrace.android.sessionreplay.tracking.model.UIView
import com.dynatrace.android.sessionreplay.tracking.screenshot.masking.MaskingHandler
import com.dynatrace.android.sessionreplay.tracking.utils.findComposeViews
import com.dynatrace.android.sessionreplay.tracking.validator.screenshot.ScreenshotValidator

/**
 * Takes a screenshot of the given view and its children.
 * The view is captured using the [PixelCopy] API.
 *
 * This is used for Android API 26 and higher.
 */
@RequiresApi(Build.VERSION_CODES.O)
internal class PixelCopyNativeScreenshotHandler(
    @param:VisibleForTesting val screenshotValidator: ScreenshotValidator,
    @param:VisibleForTesting val occlusionHandler: OcclusionHandler,
    @param:VisibleForTesting val maskingHandler: MaskingHandler<View>,
    @param:VisibleForTesting val composeMaskingHandler: MaskingHandler<List<Rect>>,
) {
    @VisibleForTesting
    var maskedAreas = listOf<Rect>()

    /**
     * This is called back from the posted runnable once the pixel copy is done. Masks are painted
     * straight into the copied bitmap.
     */
    @SuppressLint("NewApi")
    fun drawMasks(
        view: View,
        bitmap: Bitmap,
    ) {
        val masksCanvas = Canvas(bitmap)
        maskingHandler.mask(view, masksCanvas)

        val composeViews = view.findComposeViews()
        if (composeViews.isNotEmpty()) {
            composeMaskingHandler.mask(maskedAreas, masksCanvas)
        }
    }

    fun takeScreenshot(
        uiView: UIView,
        function: (bitmap: Bitmap?) -> Unit,
    ) {
        maskedAreas = uiView.maskedAreas.toList()
        var containerView = uiView.containerView
        if (containerView == null) {
            // If the container is null or has no size, the callback is invoked with null so that
            // callers waiting on it, such as the idling counter, are released.
            function(null)
            return
        }
        if (containerView.width <= 0 ||
            containerView.height <= 0
        ) {
            DTLogger.tracking("Record: no view or no size with view=$containerView and ${containerView.width}x${containerView.height}")
            function(null)
            return
        }

        containerView = uiView.containerView
        containerView?.post(NativePixelCopyRunnable(containerView, uiView, this, function))
    }
}
