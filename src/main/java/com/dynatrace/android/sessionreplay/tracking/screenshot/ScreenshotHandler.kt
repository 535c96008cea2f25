/*
 * Chooses how a container is captured and delivers the bitmap through a callback. Each container
 * is rebuilt with masked areas read fresh from the configuration provider. A pixel-copy handler is
 * used when pixel copy is enabled and the device runs API 26 or higher; otherwise a handler that
 * draws synchronously is used. Pixel-copy requests are wrapped in an Espresso idling-resource
 * increment and decrement, so tests wait for them. takeScreenshotDelayed posts a runnable to the
 * container's view and reports null at once when there is no view.
 */
package com.dynatrace.android.sessionreplay.tracking.screenshot

import app.screenshot.DelayedScreenshotRunnable
import android.graphics.Bitmap
import android.os.Build
import androidx.annotation.VisibleForTesting
import com.dynatrace.android.sessionreplay.tracking.TrackingConfigurationHolder
import com.dynatrace.android.sessionreplay.tracking.helpers.EspressoTrackingIdlingResource
import com.dynatrace.android.sessionreplay.tracking.model.UIComposeView
import com.dynatrace.android.sessionreplay.tracking.model.UIContainer
import com.dynatrace.android.sessionreplay.tracking.model.UIView

internal class ScreenshotHandler(
    @param:VisibleForTesting val configHolder: TrackingConfigurationHolder,
    private val pixelCopyNativeScreenshotHandler: PixelCopyNativeScreenshotHandler,
    private val pixelCopyComposeScreenshotHandler: PixelCopyComposeScreenshotHandler,
    private val nativeScreenshotHandler: NativeScreenshotHandler,
    private val composeScreenshotHandler: ComposeScreenshotHandler,
) {
    /**
     * onScreenshot may run before this returns or later from the pixel-copy path. A container that
     * is neither a UIView nor a UIComposeView never gets a callback.
     */
    fun takeScreenshot(
        uiContainer: UIContainer,
        onScreenshot: (Bitmap?) -> Unit,
    ) {
        // UIView is checked first. A UIComposeView that reaches this branch is rebuilt as a
        // UIComposeView but passed to the native handlers.
        if (uiContainer is UIView) {
            val uiView =
                if (uiContainer is UIComposeView) {
                    // Masked areas are read on every call, so a change from the provider applies
                    // to the next screenshot.
                    UIComposeView(
                        metadata = uiContainer.metadata,
                        view = uiContainer.view,
                        window = uiContainer.window,
                        maskedAreas = configHolder.composeMaskingAreasProvider.getMaskedAreas(),
                    ) as UIView
                } else {
                    UIView(
                        view = uiContainer.containerView,
                        window = uiContainer.containerWindow,
                        maskedAreas = configHolder.composeMaskingAreasProvider.getMaskedAreas(),
                    )
                }

            if (configHolder.isPixelCopyEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Each increment is paired with the decrement in the callback, which the pixel-copy
                // path also calls when it has no view to copy.
                EspressoTrackingIdlingResource.INSTANCE.increment()

                pixelCopyNativeScreenshotHandler.takeScreenshot(uiView) {
                    onScreenshot(it)
                    EspressoTrackingIdlingResource.INSTANCE.decrement()
                }
            } else {
                // The synchronous path calls onScreenshot before takeScreenshot returns and does
                // not touch the idling counter.
                val bitmap = nativeScreenshotHandler.takeScreenshot(uiView)
                onScreenshot(bitmap)
            }
        } else if (uiContainer is UIComposeView) {
            val uiComposeView =
                if (uiContainer is UIComposeView) {
                    UIComposeView(
                        metadata = uiContainer.metadata,
                        view = uiContainer.view,
                        window = uiContainer.window,
                        maskedAreas = configHolder.composeMaskingAreasProvider.getMaskedAreas(),
                    )
                } else {
                    UIView(
                        view = uiContainer.containerView,
                        window = uiContainer.containerWindow,
                        maskedAreas = configHolder.composeMaskingAreasProvider.getMaskedAreas(),
                    ) as UIComposeView
                }

            if (configHolder.isPixelCopyEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                EspressoTrackingIdlingResource.INSTANCE.increment()

                pixelCopyComposeScreenshotHandler.takeScreenshot(uiComposeView) {
                    onScreenshot(it)
                    EspressoTrackingIdlingResource.INSTANCE.decrement()
                }
            } else {
                val bitmap = composeScreenshotHandler.takeScreenshot(uiComposeView)
                onScreenshot(bitmap)
            }
        }
    }

    /**
     * Defers the capture by delay milliseconds on the container view's queue. The runnable
     * receives this handler, the container and the callback.
     */
    fun takeScreenshotDelayed(
        uiContainer: UIContainer,
        delay: Long,
        onScreenshot: (Bitmap?) -> Unit,
    ) {
        // The elvis fallback fires only when containerView is null. The Boolean returned by
        // postDelayed is not checked, so a false result gives no callback here.
        uiContainer.containerView?.postDelayed(
            DelayedScreenshotRunnable(this, uiContainer, onScreenshot),
            delay,
        )
            ?: onScreenshot(null)
    }
}
