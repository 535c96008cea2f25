/*
 * Launches MainActivity from the package's launch intent with no notice seen or accepted. It
 * accepts the terms and privacy notices through the UI, then checks the three stored privacy flags
 * and the data collection level in the agent's active session.
 */
package com.ralnerel.merchants.ui.components

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dynatrace.android.agent.conf.DataCollectionLevel
import com.dynatrace.android.agent.data.Session
import com.ralnerel.merchants.AppDriver
import com.ralnerel.merchants.MerchantApplication
import com.ralnerel.merchants.TestServers
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.ui.views.MainActivity
import com.ralnerel.merchants.utils.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NoticesJobTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = AppDriver(compose)

    @Test
    fun acceptingTheNoticesKeepsTheChoiceAndHandsPrivacyToTheAgent() {
        TestServers.start()
        val context = ApplicationProvider.getApplicationContext<MerchantApplication>()
        IData.noticeStore.clearState() // this test's preferences are fresh: nothing seen or accepted yet
        val prefs = Preferences.privacyPreferences(context)
        IData.clearStates() // a cold start: what an earlier test left in memory is gone
        // Started from the launch intent, so the app runs its normal start path.
        ActivityScenario.launch<MainActivity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).use {
            app.waitForText("Terms & Conditions")
            // Both notices are up, the privacy policy on top: each accept closes one.
            for (left in 1 downTo 0) {
                compose.onAllNodesWithText("Accept").onFirst().performClick()
                // Waits for the count to drop, so the next click does not land on the notice that
                // is closing.
                compose.waitUntil(5_000) { compose.onAllNodesWithText("Accept").fetchSemanticsNodes().size == left }
            }
            assertTrue(Preferences.getHasAcceptedTermsAndConditions(prefs))
            assertTrue(Preferences.getHasAcceptedPrivacyNotice(prefs))
            assertTrue(Preferences.getHasSeenPrivacyNotice(prefs))
            // The login screen follows once both notices are accepted.
            app.waitForText("Log in")
            // Accepting the privacy notice puts the agent's active session at USER_BEHAVIOR
            // collection.
            assertEquals(DataCollectionLevel.USER_BEHAVIOR, Session.determineActiveSession(false).privacyRules.dataCollectionLevel)
        }
    }
}
