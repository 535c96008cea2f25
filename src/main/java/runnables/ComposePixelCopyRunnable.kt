/*
 * Captures one composable in two stages. run() checks sizes and asks PixelCopy for the whole root
 * view's pixels in a bitmap of the root's size. When the copy ends, cropMasked runs on the main
 * looper, draws the handler's masks on that bitmap and crops the composable's bounds from it.
 * Every failure path logs and hands null to the callback.
 */
package runnables

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import androidx.annotation.RequiresApi
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.tracking.helpers.DebugBitmapHelper
import com.dynatrace.android.sessionreplay.tracking.helpers.DebugOverlay
import com.dynatrace.android.sessionreplay.tracking.model.UIComposeView
import com.dynatrace.android.sessionreplay.tracking.model.ViewMetadata
import com.dynatrace.android.sessionreplay.tracking.screenshot.PixelCopyComposeScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.screenshot.calculateBoundsInScreen
import com.dynatrace.android.sessionreplay.tracking.screenshot.getWindow

/**
 * Posted on the Compose host view: copies the root view's pixels from the window's surface, paints
 * the handler's masked areas over them and cuts out the composable's bounds from [metadata], as
 * ComposeScreenshotHandler does with a drawn root view. The callback gets null on failure.
 */
@RequiresApi(Build.VERSION_CODES.O)
internal class ComposePixelCopyRunnable(
    private val containerView: View,
    private val uiComposeView: UIComposeView,
    private val screenshotHandler: PixelCopyComposeScreenshotHandler,
    private val metadata: ViewMetadata,
    private val callback: (Bitmap?) -> Unit,
) : Runnable {
    override fun run() {
        val rootView = containerView.rootView
        // Both the root view and the composable need a positive width and height; a zero-sized
        // bitmap could not be created.
        if (rootView.width <= 0 || rootView.height <= 0 || metadata.viewWidth <= 0 || metadata.viewHeight <= 0) {
            DTLogger.tracking("Record: invalid compose view size for $containerView")
            callback(null)
            return
        }
        val rootBitmap = Bitmap.createBitmap(rootView.width, rootView.height, Bitmap.Config.ARGB_8888)
        val location = IntArray(2)
        rootView.getLocationInWindow(location)
        // The source rectangle is the root view in window coordinates, e.g. a 1080 by 2400 root at
        // (0, 0) gives Rect(0, 0, 1080, 2400).
        val source = Rect(location[0], location[1], location[0] + rootView.width, location[1] + rootView.height)
        try {
            val window = uiComposeView.containerWindow ?: containerView.getWindow()
            // The result handler uses the main looper, so masking, cropping and the callback run
            // on the main thread.
            PixelCopy.request(window, source, rootBitmap, { copyResult ->
                callback(cropMasked(rootBitmap, copyResult))
            }, Handler(Looper.getMainLooper()))
        } catch (e: Exception) {
            DTLogger.error("Screenshot: pixel copy not possible: $e")
            callback(null)
        }
    }

    private fun cropMasked(rootBitmap: Bitmap, copyResult: Int): Bitmap? {
        if (copyResult != PixelCopy.SUCCESS) {
            DTLogger.tracking("Record: pixel copy failed with $copyResult")
            return null
        }
        // Masks are painted before cropping, so the cut-out already carries them.
        screenshotHandler.composeMaskingHandler.mask(screenshotHandler.maskedAreas, Canvas(rootBitmap))
        val (x, width) = calculateBoundsInScreen(metadata.positionX, metadata.viewWidth, rootBitmap.width)
        val (y, height) = calculateBoundsInScreen(metadata.positionY, metadata.viewHeight, rootBitmap.height)
        // A crop with no width or height gives null instead of reaching createBitmap.
        if (width <= 0 || height <= 0) {
            DTLogger.tracking("Record: invalid size ${width}x$height")
            return null
        }
        val bitmap = Bitmap.createBitmap(rootBitmap, x, y, width, height)
        // The cropped bitmap is also handed to the debug helpers before it is returned.
        DebugBitmapHelper.saveBitmap(containerView, bitmap)
        DebugOverlay.showDebugOverlay(uiComposeView, bitmap)
        return bitmap
    }
}
