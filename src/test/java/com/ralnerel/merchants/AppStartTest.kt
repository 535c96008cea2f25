package com.ralnerel.merchants

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dynatrace.android.sessionreplay.core.manager.SessionReplayManager
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.ui.views.MainActivity
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start: the launcher intent of the real application, with the stand-in servers on this machine.
 * It is also the README's start command, which prints what the screen shows and saves it as a PNG
 * (target/start-screen.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun launcherShowsTheLoginScreenAndReplayRecords() {
        // The servers must be up before the launch so the app picks up their addresses.
        TestServers.start()
        IData.clearStates() // a cold start: what an earlier test left in memory is gone
        val context = ApplicationProvider.getApplicationContext<MerchantApplication>()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        ActivityScenario.launch<MainActivity>(intent).use { scenario ->
            compose.waitForIdle()
            // The legal notices come first; accepting both leaves the login screen.
            compose.onAllNodesWithText("Accept").onFirst().performClick()
            // Unlike AppDriver.launch, both notices must appear here, or onFirst fails on an empty
            // match.
            compose.onAllNodesWithText("Accept").onFirst().performClick()
            compose.waitForIdle()
            val roots = compose.onAllNodes(isRoot())
            // Printed for the README's start command.
            for (i in roots.fetchSemanticsNodes().indices) println(roots[i].printToString(maxDepth = Int.MAX_VALUE))
            val png = File("target/start-screen.png")
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                // The bitmap takes the decor view's laid-out size. The class's NATIVE graphics
                // mode is what makes draw paint real pixels.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                // PNG is lossless, so the quality argument of 100 has no effect.
                png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            println("screen saved to ${png.absolutePath}")

            compose.onNodeWithText("Wallet number", substring = true).assertExists()
            compose.onNodeWithText("Password").assertExists()
            compose.onNodeWithText("Log in").assertExists()
            // The launch alone must have started session replay recording.
            assertTrue(SessionReplayManager.lifecycleHandler.isRecording())
        }
    }
}
