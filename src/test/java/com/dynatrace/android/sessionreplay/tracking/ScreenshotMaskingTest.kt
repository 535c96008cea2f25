/*
 * Checks that screenshots reported by the tracking layer have a masked view painted black while an
 * unmasked view keeps its colour. It does this first with the default capture and then with
 * PixelCopy. Native graphics mode makes Robolectric draw real pixels, so colours can be read back
 * from the reported bitmap.
 */
package com.dynatrace.android.sessionreplay.tracking

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the tracking layer alone, without the app's start
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreenshotMaskingTest {

    class TwoBoxActivity : Activity() {
        lateinit var masked: View
        lateinit var plain: View

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // A green 100 x 100 box at the top left, tagged for masking, so the capture should
            // show black where it is.
            masked = View(this).apply { setBackgroundColor(Color.GREEN); tag = "data-dtrum-mask" }
            plain = View(this).apply { setBackgroundColor(Color.BLUE) }
            setContentView(FrameLayout(this).apply {
                setBackgroundColor(Color.WHITE)
                addView(masked, FrameLayout.LayoutParams(100, 100))
                // The blue box starts 150 px to the right, so the two never overlap and each
                // centre reads only its own box.
                addView(plain, FrameLayout.LayoutParams(100, 100).apply { leftMargin = 150 })
            })
        }
    }

    /**
     * Window coordinates are used as bitmap coordinates, which assumes the bitmap starts at the
     * window's origin. For the masked box the point is its location plus (50, 50).
     */
    private fun Bitmap.colorAtCenterOf(view: View): Int {
        val location = IntArray(2).also { view.getLocationInWindow(it) }
        return getPixel(location[0] + view.width / 2, location[1] + view.height / 2)
    }

    @Test
    fun screenshotOfTheScreenHasTheMaskedViewPaintedBlack() {
        val observer = RecordingObserver.startTracking(ApplicationProvider.getApplicationContext())
        val controller = Robolectric.buildActivity(TwoBoxActivity::class.java).setup()
        // Running the queued work lets the capture made for the activity's start be reported.
        shadowOf(Looper.getMainLooper()).idle()
        val activity = controller.get()

        // Takes the last bitmap reported; the !! fails the test if the last callback carried none.
        val drawn = observer.bitmaps.last()!!
        assertEquals(Color.BLACK, drawn.colorAtCenterOf(activity.masked))
        assertEquals(Color.BLUE, drawn.colorAtCenterOf(activity.plain))

        // The same through PixelCopy: the copy is masked before it is reported.
        TrackingManager.configurationApi.setPixelCopyEnabled(true)
        // Cleared so that last() can only return a capture made after PixelCopy was turned on.
        observer.bitmaps.clear()
        // Pausing and resuming the activity makes the tracking layer capture the screen again.
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        val copied = observer.bitmaps.last()!!
        assertEquals(Color.BLACK, copied.colorAtCenterOf(activity.masked))
        assertEquals(Color.BLUE, copied.colorAtCenterOf(activity.plain))
    }
}
