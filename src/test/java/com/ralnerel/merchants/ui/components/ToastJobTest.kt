/*
 * Shows that two kinds of toast are still up after the compose clock moves 6 seconds. The
 * network-error toast from a failed login stays until its close button is pressed. An actionable
 * toast stays until its action runs, which calls the given lambda exactly once.
 */
package com.ralnerel.merchants.ui.components

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.ralnerel.merchants.AppDriver
import com.ralnerel.merchants.R
import com.ralnerel.merchants.TestServers
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class ToastJobTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = AppDriver(compose)

    /**
     * True while any node shows the text.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Waits up to 5 seconds for the text to disappear.
     */
    private fun gone(text: String) = compose.waitUntil(5_000) { !shown(text) }

    @Test
    fun theNetworkErrorToastStaysPastTheTimerUntilClosed() {
        app.launch().use {
            // A backend that can't be reached: the login call fails, which shows a DISMISSIBLE toast.
            System.setProperty("merchants.api.url", "http://127.0.0.1:" + ServerSocket(0).use { s -> s.localPort })
            app.login("505000031", "Secret#123")
            app.waitForText("Network Error")
            // Points the API URL back at the shared backend for later tests.
            TestServers.start()
            // Moves the compose clock 6 seconds ahead; the toast must still be shown after that.
            compose.mainClock.advanceTimeBy(6_000)
            assertTrue(shown("Network Error"))
            compose.onAllNodesWithContentDescription("Outlined.Close").onFirst().performClick()
            gone("Network Error")
        }
    }

    @Test
    fun anActionableToastStaysUntilItsActionRuns() {
        app.launch().use {
            var opened = 0
            // R.string.view is the action label, the "View" text clicked below.
            ActionableToastUtil.show("Export complete", "View transactions.csv", { opened++ }, R.string.view)
            app.waitForText("Export complete")
            compose.mainClock.advanceTimeBy(6_000)
            assertTrue(shown("Export complete"))
            compose.onAllNodesWithText("View").onFirst().performClick()
            gone("Export complete")
            assertTrue(opened == 1)
        }
    }
}
