package runnables

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import androidx.annotation.RequiresApi
import app.screenshot.ScreenshotCopyListener
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.tracking.model.UIView
import com.dynatrace.android.sessionreplay.tracking.screenshot.PixelCopyNativeScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.screenshot.getWindow

/**
 * Posted on the container view: copies the pixels of the whole root view from the window's surface
 * and hands the copy to [ScreenshotCopyListener], which masks it and cuts the container's part.
 * The callback gets null when the copy can't be requested.
 */
@RequiresApi(Build.VERSION_CODES.O)
internal class NativePixelCopyRunnable(
    private val containerView: View,
    private val uiView: UIView,
    private val screenshotHandler: PixelCopyNativeScreenshotHandler,
    private val callback: (Bitmap?) -> Unit,
) : Runnable {
    override fun run() {
        val rootView = containerView.rootView
        // Bitmap.createBitmap throws for a width or height of 0 or less. So a root that is not
        // laid out yet is answered with null here, and the caller is still called back.
        if (rootView.width <= 0 || rootView.height <= 0) {
            DTLogger.tracking("Record: root view without size for $containerView")
            callback(null)
            return
        }
        try {
            // A window already held by the UIView is preferred; the view is asked only when that
            // one is null.
            val window = uiView.containerWindow ?: containerView.getWindow()
            val location = IntArray(2)
            rootView.getLocationInWindow(location)
            // The source is the root's area in window coordinates. For example, a 1080x1920 root
            // at (0, 24) gives Rect(0, 24, 1080, 1944).
            val source = Rect(location[0], location[1], location[0] + rootView.width, location[1] + rootView.height)
            val rootBitmap = Bitmap.createBitmap(rootView.width, rootView.height, Bitmap.Config.ARGB_8888)
            // The copy result and the listener both run on the main looper, not on the thread that
            // posted this runnable.
            PixelCopy.request(
                window,
                source,
                rootBitmap,
                ScreenshotCopyListener(containerView, screenshotHandler, rootBitmap, uiView, callback),
                Handler(Looper.getMainLooper()),
            )
        } catch (e: Exception) {
            // No window or no backing surface yet.
            DTLogger.error("Screenshot: pixel copy not possible: $e")
            // Every path that cannot request a copy ends in exactly one callback(null).
            callback(null)
        }
    }
}
