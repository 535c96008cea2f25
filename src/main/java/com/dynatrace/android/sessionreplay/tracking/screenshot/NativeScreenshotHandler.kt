/*
 * Produces bitmaps for native view containers by drawing into an ARGB_8888 canvas and painting
 * masks over it. A root container is drawn directly. Any other container must pass the screenshot
 * validator. The whole root is then drawn and masked, the container's on-screen rectangle is
 * cropped out, and only the rectangles from the occlusion handler are copied into a bitmap the
 * size of that rectangle. takeScreenshot stores the masked areas in a field that captureView
 * reads, so it must be set first. Results, null included, are also handed to the debug helpers.
 */
package com.dynatrace.android.sessionreplay.tracking.screenshot

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.annotation.VisibleForTesting
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.tracking.helpers.BitmapSize
import com.dynatrace.android.sessionreplay.tracking.helpers.DebugBitmapHelper
import com.dynatrace.android.sessionreplay.tracking.helpers.DebugOverlay
import com.dynatrace.android.sessionreplay.tracking.helpers.OcclusionHandler
import com.dynatrace.android.sessionreplay.tracking.model.UIView
import com.dynatrace.android.sessionreplay.tracking.screenshot.masking.MaskingHandler
import com.dynatrace.android.sessionreplay.tracking.utils.findComposeViews
import com.dynatrace.android.sessionreplay.tracking.validator.screenshot.ScreenshotValidator

/**
 * A screenshot is composed by one big bitmap in case of full screenshots and several little bitmaps in case
 * of partial screenshots.
 *
 * In case of a full screenshot we simply take the screenshot of the entire activity and we pass it to
 * the [MaskingHandler].
 *
 * In case of a partial screenshot we take a screenshot of the entire activity, with the masks applied,
 * and extract the portion of the bitmap which intersects with the view area.
 * Only the visible rectangles of that portion are copied, the remaining areas are transparent such that
 * we can isolate the area we are concerned about.
 */
internal class NativeScreenshotHandler(
    @param:VisibleForTesting val screenshotValidator: ScreenshotValidator,
    @param:VisibleForTesting val occlusionHandler: OcclusionHandler,
    @param:VisibleForTesting val maskingHandler: MaskingHandler<View>,
    @param:VisibleForTesting val composeMaskingHandler: MaskingHandler<List<Rect>>,
) {
    /**
     * Masked Compose rectangles from the latest takeScreenshot call, read by captureView when the
     * view tree holds Compose views.
     */
    @VisibleForTesting
    var maskedAreas = listOf<Rect>()

    /**
     * Always returns a bitmap sized to the given view, even if drawing throws. Native masks are
     * always painted; Compose masks are painted only when the tree contains Compose views.
     */
    fun captureView(rootView: View): Bitmap {
        val bitmap = Bitmap.createBitmap(rootView.width, rootView.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        try {
            rootView.draw(canvas)
        } catch (e: Exception) {
            DTLogger.error("Screenshot: Is not possible to get a screenshot: ${e.cause}")
        }

        maskingHandler.mask(rootView, canvas)

        val composeViews = rootView.findComposeViews()
        if (composeViews.isNotEmpty()) {
            composeMaskingHandler.mask(maskedAreas, canvas)
        }

        return bitmap
    }

    fun takeScreenshot(uiView: UIView): Bitmap? {
        // Set before any branch so that captureView, which reads the field, uses this call's
        // areas.
        maskedAreas = uiView.maskedAreas.toList()
        val targetView = uiView.containerView
        if (targetView == null ||
            targetView.width <= 0 ||
            targetView.height <= 0
        ) {
            DTLogger.tracking("Record: no view or no size with view=$targetView and ${targetView?.width}x${targetView?.height}")
            return null
        }

        val bitmap: Bitmap?

        if (uiView.containerView == uiView.containerView?.rootView) {
            val rootView = targetView.rootView
            occlusionHandler.updateViews(rootView)
            bitmap = captureView(targetView)
        } else if (!screenshotValidator.validate(targetView)) {
            DTLogger.info("Track: partial screenshot will be null")
            bitmap = null
        } else {
            // The rectangles are the only regions later copied into the result; targetOnScreen
            // defines the crop and the result's size.
            val (dividedRectangles, targetOnScreen) = occlusionHandler.getViewFrames(targetView)
            val rectsToMask = dividedRectangles.rectangles

            val rootView = targetView.rootView
            // The whole root is drawn and masked before cropping, so masks placed in root
            // coordinates land on the right pixels inside the container.
            val screenBitmap = captureView(rootView)
            // Example: a target with left 100 and right 400 calls calculateBoundsInScreen(100,
            // 300, screenBitmap.width); the returned pair is used as crop x and width.
            val (x, width) =
                calculateBoundsInScreen(targetOnScreen.left, targetOnScreen.right - targetOnScreen.left, screenBitmap.width)
            val (y, height) =
                calculateBoundsInScreen(targetOnScreen.top, targetOnScreen.bottom - targetOnScreen.top, screenBitmap.height)

            // A non-positive width or height makes the whole result null.
            val screenshot =
                if (width > 0 && height > 0) {
                    Bitmap.createBitmap(screenBitmap, x, y, width, height)
                } else {
                    DTLogger.tracking("Record: invalid size ${width}x$height")
                    null
                }

            bitmap =
                if (screenshot == null) {
                    null
                } else {
                    // A newly created ARGB_8888 bitmap starts fully transparent. Its size comes
                    // from the target rectangle, not from the cropped screenshot.
                    Bitmap.createBitmap(targetOnScreen.width(), targetOnScreen.height(), Bitmap.Config.ARGB_8888).apply {
                        val canvas = Canvas(this)
                        rectsToMask.forEach { rect ->
                            val bitmapSize = BitmapSize.from(rect, targetOnScreen, this, screenshot)
                            if (bitmapSize.width > 0 && bitmapSize.height > 0) {
                                try {
                                    val croppedBitmap = Bitmap.createBitmap(screenshot, bitmapSize.x, bitmapSize.y, bitmapSize.width, bitmapSize.height)
                                    canvas.drawBitmap(croppedBitmap, bitmapSize.x.toFloat(), bitmapSize.y.toFloat(), null)
                                } catch (e: Exception) {
                                    DTLogger.error(e.stackTraceToString())
                                }
                            } else {
                                DTLogger.tracking("Record: invalid size ${bitmapSize.width}x${bitmapSize.height}")
                            }
                        }
                    }
                }
        }

        // The debug helpers receive the result even when it is null.
        DebugBitmapHelper.saveBitmap(targetView, bitmap)
        DebugOverlay.showDebugOverlay(uiView, bitmap)
        return bitmap
    }
}
