/*
 * Captures a Compose container by drawing its whole root view into a new bitmap, painting the
 * masked rectangles over it, and then cutting out the container's area using the position and size
 * in the container's metadata. Each failed check logs and returns null instead of a bitmap.
 */
package com.dynatrace.android.sessionreplay.tracking.screenshot

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import androidx.annotation.VisibleForTesting
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.tracking.helpers.DebugBitmapHelper
import com.dynatrace.android.sessionreplay.tracking.helpers.DebugOverlay
import com.dynatrace.android.sessionreplay.tracking.model.UIComposeView
import com.dynatrace.android.sessionreplay.tracking.screenshot.masking.MaskingHandler

internal class ComposeScreenshotHandler(
    @param:VisibleForTesting val composeMaskingHandler: MaskingHandler<List<Rect>>,
) {
    /**
     * Masked rectangles from the latest takeScreenshot call; the list is replaced on every call.
     */
    @VisibleForTesting
    var maskedAreas = listOf<Rect>()

    fun takeScreenshot(uiComposeView: UIComposeView): Bitmap? {
        // Copied before any early return, so the field holds this call's areas even when no bitmap
        // results.
        maskedAreas = uiComposeView.maskedAreas.toList()
        val view = uiComposeView.containerView
        if (view == null ||
            view.width <= 0 ||
            view.height <= 0
        ) {
            DTLogger.tracking("Record: no view or no size with view=$view and ${view?.width}x${view?.height}")
            return null
        }

        val metadata = uiComposeView.metadata
        if (metadata.viewWidth <= 0 || metadata.viewHeight <= 0) {
            DTLogger.tracking("Record: invalid view metadata")
            return null
        }

        val rootView = uiComposeView.containerView?.rootView
        if (rootView == null) {
            DTLogger.tracking("Draw partial: invalid compose view container, no rootView")
            return null
        }

        // The bitmap covers the whole root view, not just the container, so masks and crop
        // coordinates are applied in root-view space.
        var bitmap = Bitmap.createBitmap(rootView.width, rootView.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        try {
            rootView.draw(canvas)
        } catch (e: Exception) {
            DTLogger.error("Screenshot: Is not possible to get a screenshot: ${e.cause}")
        }
        // Masking runs before cropping, so rectangles are painted at root-view coordinates.
        composeMaskingHandler.mask(maskedAreas, canvas)

        val screenMetadata = uiComposeView.metadata
        // For example, positionX 50 and viewWidth 200 on a 1080-wide bitmap go in as (50, 200,
        // 1080), and the returned pair becomes the crop x and width; a non-positive width or
        // height ends the call with null.
        val (x, width) = calculateBoundsInScreen(screenMetadata.positionX, screenMetadata.viewWidth, bitmap.width)
        val (y, height) = calculateBoundsInScreen(screenMetadata.positionY, screenMetadata.viewHeight, bitmap.height)
        if (width > 0 && height > 0) {
            bitmap = Bitmap.createBitmap(bitmap, x, y, width, height)
        } else {
            DTLogger.tracking("Record: invalid size ${width}x$height")
            return null
        }
        DebugBitmapHelper.saveBitmap(view, bitmap)
        DebugOverlay.showDebugOverlay(uiComposeView, bitmap)
        return bitmap
    }
}
