/*
 * Drives the launched app with real touch events and checks what the session replay agent stores
 * on the device: a display-view event before the first touch, touch events flagged as rage taps,
 * and screenshot files on disk. events() gathers the events of every stored session, sorted by
 * start time. The test polls it after each gesture because the agent writes on its own threads.
 * The tap extension sends down/up pairs through the activity window's decor view, so gestures take
 * the path of screen input rather than Compose's semantics actions.
 */
package com.ralnerel.merchants.ui.views.auth.login

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dynatrace.android.sessionreplay.core.executor.services.RunningJobScheduler
import com.dynatrace.android.sessionreplay.data.db.DatabaseManager
import com.dynatrace.android.sessionreplay.model.Event
import com.dynatrace.android.sessionreplay.model.EventType
import com.dynatrace.android.sessionreplay.model.TouchEvent
import com.ralnerel.merchants.AppDriver
import com.ralnerel.merchants.TestServers
import com.ralnerel.merchants.ui.views.MainActivity
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Session replay records what a person does from the launcher activity. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [RunningJobScheduler::class])
class SessionReplayJobTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val db get() = DatabaseManager.getInstance(context)

    /**
     * Merges the events of all stored sessions; a failed or empty DAO result counts as no events.
     */
    private fun events(): List<Event> = db.getSessionDAO().getAll().getOrNull().orEmpty()
        .flatMap { db.getEventDAO().getByVisitId(it.visitId).getOrNull().orEmpty() }.sortedBy { it.startTime }

    @Test
    fun loggingInIsRecordedWithScreenshotsAndARageTap() {
        val app = AppDriver(compose)
        val password = hasText("Password") and hasSetTextAction()
        TestServers.start()
        AppDriver.newAccount("506000001", "replay1@example.com", "Secret#123")
        app.launch().use { scenario ->
            // Recording: three quick taps on the password field (a rage tap), the credentials, a tap on "Log in".
            compose.tap(scenario, password, times = 3)
            compose.waitUntil(10_000) { events().count { it.type == EventType.TOUCH } == 3 }
            // Advances the main looper's clock by 400 ms with no input, so the later tap on "Log
            // in" falls outside the three-tap series and is expected with isRageTap false.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)) // the pause that ends the series
            compose.onNode(hasText("Wallet number", substring = true) and hasSetTextAction()).performTextInput("506000001")
            compose.onNode(password).performTextInput("Secret#123")
            compose.tap(scenario, hasText("Log in"))
            compose.waitUntil(10_000) { events().count { it.type == EventType.TOUCH } == 4 }
            val recorded = events()
            val types = recorded.map { it.type }
            println("recorded: $types")
            // indexOf returns -1 for a missing type, so this holds only when a display-view event
            // exists and comes before the first touch.
            assertTrue(types.indexOf(EventType.DISPLAY_VIEW) in 0 until types.indexOf(EventType.TOUCH))
            assertEquals(listOf(true, true, true, false), recorded.filterIsInstance<TouchEvent>().map { it.isRageTap })
            val screenshots = recorded.mapNotNull { it.screenshotId }.distinct()
            assertTrue(screenshots.isNotEmpty())
            // Every screenshot id named by an event must have a file under filesDir/screenshots;
            // the id doubles as the assertion message.
            screenshots.forEach { assertTrue(it, File(context.filesDir, "screenshots/$it").exists()) }
        }
    }
}

/** A finger's taps on [node], through the activity's window as the screen delivers them. */
internal fun ComposeTestRule.tap(scenario: ActivityScenario<MainActivity>, node: SemanticsMatcher, times: Int = 1) {
    // The centre of the first matching node in window coordinates, the space the decor view
    // dispatches in.
    val at = onAllNodes(node)[0].fetchSemanticsNode().boundsInWindow.center
    scenario.onActivity { activity ->
        repeat(times) {
            val down = SystemClock.uptimeMillis()
            // Each tap is a down at the current uptime and an up 90 ms later; both events carry
            // the same down time, marking them as one gesture.
            for ((action, time) in listOf(MotionEvent.ACTION_DOWN to down, MotionEvent.ACTION_UP to down + 90)) {
                val event = MotionEvent.obtain(down, time, action, at.x, at.y, 0)
                activity.window.decorView.dispatchTouchEvent(event)
                event.recycle()
            }
        }
    }
    // Lets Compose settle after the taps before the caller checks state.
    waitForIdle()
}
