/*
 * Finishes a PixelCopy capture into rootBitmap and turns it into the bitmap handed to the
 * callback. For the root view it refreshes occlusion data and draws masks over the whole bitmap.
 * For a view that fails validation it yields null. Otherwise it masks the root bitmap, crops the
 * view's clip frame and redraws only the rendered sub-frames into a fresh bitmap of clip size.
 * Each call ends by passing the result, null included, to the debug save, the debug overlay and
 * then the callback.
 */
package app.screenshot

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.PixelCopy
import android.view.View
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.tracking.helpers.BitmapSize
import com.dynatrace.android.sessionreplay.tracking.helpers.DebugBitmapHelper
import com.dynatrace.android.sessionreplay.tracking.helpers.DebugOverlay
import com.dynatrace.android.sessionreplay.tracking.model.UIView
import com.dynatrace.android.sessionreplay.tracking.screenshot.PixelCopyNativeScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.screenshot.calculateBoundsInScreen

internal class ScreenshotCopyListener(
    private val view: View,
    private val screenshotHandler: PixelCopyNativeScreenshotHandler,
    private val rootBitmap: Bitmap,
    private val uiView: UIView,
    private val callback: (Bitmap?) -> Unit,
) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(copyResult: Int) {
        DTLogger.info("Screenshot is done!!")
        // The result starts as the full root bitmap: the root-view branch keeps it, and the other
        // branches replace it with a cropped copy or null.
        var bitmap: Bitmap? = rootBitmap
        when {
            // The root view needs no cropping, so occlusion data is refreshed for the whole
            // hierarchy and masks are drawn onto rootBitmap, which is returned as is.
            view == view.rootView -> {
                screenshotHandler.occlusionHandler.updateViews(view.rootView)
                screenshotHandler.drawMasks(view, rootBitmap)
            }
            screenshotHandler.screenshotValidator.validate(view).not() -> {
                DTLogger.info("Track: partial screenshot will be null")
                bitmap = null
            }
            else -> {
                val (renderedFrames, clipFrame) = screenshotHandler.occlusionHandler.getViewFrames(
                    view
                )

                val rootView = view.rootView
                // Masks go over the whole root bitmap before cropping, so the cut-out already
                // carries them.
                screenshotHandler.drawMasks(rootView, rootBitmap)

                // Each call yields a pair of start offset and length along one axis, worked out
                // from the clip frame edge, its extent and the root bitmap size; first feeds x or
                // y and second feeds width or height below.
                val left =
                    calculateBoundsInScreen(
                        clipFrame.left,
                        clipFrame.width(),
                        rootBitmap.width
                    )
                val top =
                    calculateBoundsInScreen(
                        clipFrame.top,
                        clipFrame.height(),
                        rootBitmap.height
                    )
                // A zero or negative length on either axis would make createBitmap throw, so that
                // case is logged and yields null instead.
                val maskedBitmap =
                    if (left.second > 0 && top.second > 0) {
                        Bitmap.createBitmap(
                            rootBitmap,
                            left.first,
                            top.first,
                            left.second,
                            top.second
                        )
                    } else {
                        DTLogger.tracking("Record: invalid size ${left.second}x${top.second}")
                        null
                    }

                if (maskedBitmap != null) {
                    // A new ARGB_8888 bitmap starts fully transparent, so any area of the clip
                    // frame not covered by a rendered frame stays transparent.
                    val clipFrameBitmap =
                        Bitmap.createBitmap(
                            clipFrame.width(),
                            clipFrame.height(),
                            Bitmap.Config.ARGB_8888
                        )
                    val canvas = Canvas(clipFrameBitmap)
                    // Each rendered frame is copied out of maskedBitmap and drawn back at the same
                    // x and y offsets, so only the frame regions get filled.
                    renderedFrames.rectangles.forEach { renderedFrame ->
                        val config =
                            BitmapSize.from(
                                renderedFrame,
                                clipFrame,
                                clipFrameBitmap,
                                maskedBitmap
                            )
                        // A failure on one frame is logged and skipped, so the remaining frames
                        // are still drawn.
                        try {
                            if (config.width > 0 && config.height > 0) {
                                val partialBitmap =
                                    Bitmap.createBitmap(
                                        maskedBitmap,
                                        config.x,
                                        config.y,
                                        config.width,
                                        config.height
                                    )
                                canvas.drawBitmap(
                                    partialBitmap,
                                    config.x.toFloat(),
                                    config.y.toFloat(),
                                    null
                                )
                            } else {
                                DTLogger.tracking("Record: invalid size ${config.width}x${config.height}")
                            }
                        } catch (ex: Exception) {
                            DTLogger.error(ex.stackTraceToString())
                        }
                    }
                    bitmap = clipFrameBitmap
                } else {
                    // Without a valid crop the partial screenshot is null, the same as when
                    // validation fails.
                    bitmap = null
                }
            }
        }
        // Every branch reaches these three steps, so debug output and the callback also receive
        // null results.
        DebugBitmapHelper.saveBitmap(view, bitmap)
        DebugOverlay.showDebugOverlay(uiView, bitmap)
        callback(bitmap)
    }

}
