/*
 * Checks how raw touch and key events reaching a window, and system-dialog broadcasts, become
 * touch, gesture and navigation callbacks. setUp starts tracking, opens a plain activity and wraps
 * its window callback. Each touch and key then goes first to session replay's listeners and then
 * to the activity. Tests dispatch through the decor view, which hands events to that callback, and
 * then read the recorded labels.
 */
package com.dynatrace.android.sessionreplay.tracking

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Window
import androidx.test.core.app.ApplicationProvider
import com.dynatrace.android.sessionreplay.core.manager.SessionReplayWindowListenerFactory
import com.dynatrace.android.sessionreplay.tracking.model.GestureMetadata
import com.dynatrace.android.sessionreplay.tracking.model.TouchMetadata
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the tracking layer alone, without the app's start
class WindowEventTrackingTest {
    private lateinit var observer: RecordingObserver
    private lateinit var window: Window

    @Before
    fun setUp() {
        // Tracking starts before the activity is built, so it sees the activity's window.
        observer = RecordingObserver.startTracking(ApplicationProvider.getApplicationContext())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        window = activity.window
        // What the agent's window hook does with session replay's listeners: every event the
        // window gets also goes to them.
        val factory = SessionReplayWindowListenerFactory()
        val touchListener = factory.generateOnTouchEventListener(window)
        val keyListener = factory.generateOnKeyEventListener()
        val original = window.callback
        // Kotlin delegation forwards every other callback to the original unchanged; only touch
        // and key dispatch are intercepted.
        window.callback = object : Window.Callback by original {
            override fun dispatchTouchEvent(event: MotionEvent): Boolean {
                touchListener.onTouchEvent(event)
                return original.dispatchTouchEvent(event)
            }

            override fun dispatchKeyEvent(event: KeyEvent): Boolean {
                keyListener.onKeyEvent(event)
                return original.dispatchKeyEvent(event)
            }
        }
        // Drops the callbacks from the activity's start, so each test sees only its own input.
        observer.events.clear()
    }

    /**
     * At least one point is needed, since the first one sets the event's position.
     */
    private fun touch(action: Int, vararg points: Pair<Float, Float>) {
        val now = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(now, now, action, points[0].first, points[0].second, 0)
        // Later points make the earlier ones the move's history.
        points.drop(1).forEach { (x, y) -> event.addBatch(now, x, y, 1f, 1f, 0) }
        window.decorView.dispatchTouchEvent(event)
    }

    /**
     * The KeyEvent has no timestamps; only the action and key code matter here.
     */
    private fun key(action: Int, code: Int) = window.decorView.dispatchKeyEvent(KeyEvent(action, code))

    @Test
    fun tapAndBackKeyBecomeTouchAndBackNavigation() {
        touch(MotionEvent.ACTION_DOWN, 40f to 60f)
        touch(MotionEvent.ACTION_UP, 40f to 60f)
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)

        // Each down and up pair yields a single touch and a single back, not one per action.
        assertEquals(listOf("touch", "back"), observer.events.map { it.first })
        val touch = observer.of("touch").single() as TouchMetadata
        assertEquals(40 to 60, touch.x to touch.y)
    }

    @Test
    fun onlyMovesOfFiftyPixelsMakeAGestureAndOtherKeysAreIgnored() {
        // A small wobble stays a tap.
        touch(MotionEvent.ACTION_DOWN, 0f to 0f)
        // The wobble ends (30, 39) away from the start: sqrt(900 + 1521) ≈ 49.2 px, under fifty,
        // so it stays a touch.
        touch(MotionEvent.ACTION_MOVE, 0f to 0f, 30f to 39f)
        touch(MotionEvent.ACTION_UP, 30f to 39f)
        // A swipe of 100 px gives a checkpoint at the move.
        touch(MotionEvent.ACTION_DOWN, 0f to 0f)
        // Moving 100 px straight down passes fifty. The checkpoints are the down (0,0), the move
        // (0,100) and the up (0,120).
        touch(MotionEvent.ACTION_MOVE, 0f to 0f, 0f to 100f)
        touch(MotionEvent.ACTION_UP, 0f to 120f)
        // The volume key produces no callback, so only two labels are expected.
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)

        assertEquals(listOf("touch", "gesture"), observer.events.map { it.first })
        val points = (observer.of("gesture").single() as GestureMetadata).checkpoints.map { it.x to it.y }
        assertEquals(listOf(0 to 0, 0 to 100, 0 to 120), points)
    }

    @Test
    fun homeAndRecentAppsClosingSystemDialogsAreNavigations() {
        // Only the first two reasons turn into navigations; globalactions produces nothing.
        for (reason in listOf("homekey", "recentapps", "globalactions")) {
            window.context.applicationContext.sendBroadcast(
                Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason)
            )
        }
        // Broadcast delivery is queued on the main looper, so it is run before the check.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("home", "recents"), observer.events.map { it.first })
    }
}
