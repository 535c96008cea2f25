/*
 * Runnable that captures the stored UI container through the screenshot handler when run, passing
 * the bitmap, which may be null, to the stored callback.
 */
package app.screenshot

import android.graphics.Bitmap
import com.dynatrace.android.sessionreplay.tracking.model.UIContainer
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler

internal class DelayedScreenshotRunnable(
    private val screenshotHandler: ScreenshotHandler,
    private val uiContainer: UIContainer,
    private val onScreenshot: (Bitmap?) -> Unit,
) : Runnable {
    override fun run() {
        screenshotHandler.takeScreenshot(uiContainer, onScreenshot)
    }
}
