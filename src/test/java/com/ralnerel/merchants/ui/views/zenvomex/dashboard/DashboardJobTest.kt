/*
 * Checks that the merchant dashboard's commission total counts only successful top-ups.
 * Merchants.withTopups prepares the account and its three top-ups, launchHome logs in and opens
 * home, and the test reaches the dashboard through the toolbar's drawer.
 */
package com.ralnerel.merchants.ui.views.zenvomex.dashboard

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.ralnerel.merchants.AppDriver
import com.ralnerel.merchants.ui.views.home.Merchants.launchHome
import com.ralnerel.merchants.ui.views.home.Merchants.show
import com.ralnerel.merchants.ui.views.home.Merchants
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DashboardJobTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = AppDriver(compose)

    @Test
    fun dashboardSumsCommissionOfSuccessfulTopupsOnly() {
        // 1.5 % of GHS 100 and GHS 200; the GHS 20 000 top-up fails (insufficient funds) and earns nothing.
        Merchants.withTopups("503000003", "Secret#123", 10_000, 20_000, 2_000_000)
        app.launchHome(compose, "503000003", "Secret#123").use {
            app.show("Account Topup")
            compose.onAllNodesWithContentDescription("Outlined.Menu").onFirst().performClick() // the toolbar's
            app.show("Dashboard")
            compose.onNodeWithText("Dashboard").performClick()
            app.show("Merchant Dashboard")
            // Prints the screen's text to the test output; the check is the next line.
            println(app.screen())
            app.show("GHS 4.50")
        }
    }
}
