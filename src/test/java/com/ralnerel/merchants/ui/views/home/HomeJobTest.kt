package com.ralnerel.merchants.ui.views.home

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.ralnerel.merchants.AppDriver
import com.ralnerel.merchants.ui.views.home.Merchants.launchHome
import com.ralnerel.merchants.ui.views.home.Merchants.show
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeJobTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = AppDriver(compose)

    @Test
    fun homeShowsWelcomeProgressAndRecentTransactions() {
        // One top-up of 10,000 cents, expected below as a Success entry among recent transactions.
        Merchants.withTopups("503000001", "Secret#123", 10_000)
        app.launchHome(compose, "503000001", "Secret#123").use {
            app.show("Account Topup")
            compose.onNodeWithText("Welcome back").assertExists()
            app.show("Kofi Shop") // the merchant's trading name, fetched after the login
            app.show("Account\ntopup") // fully registered (isRegistrationComplete): the services, not the card
            compose.onNodeWithText("Success").assertExists()
        }
    }

    @Test
    fun anAccountWithoutFullRegistrationGetsTheCompleteProfileCardInsteadOfServices() {
        AppDriver.newAccount("503000004", "m503000004@example.com", "Secret#123")
        app.launchHome(compose, "503000004", "Secret#123").use {
            app.show("Complete your profile")
            // The services tile's label holds a line break, so it is matched with the newline.
            assertTrue(compose.onAllNodesWithText("Account\ntopup").fetchSemanticsNodes().isEmpty())
            compose.onNodeWithText("Complete profile").performClick()
            app.show("Trading name") // the full registration
        }
    }

    @Test
    fun drawerBottomBarAndBackNavigate() {
        Merchants.withTopups("503000002", "Secret#123")
        app.launchHome(compose, "503000002", "Secret#123").use { scenario ->
            compose.onAllNodesWithContentDescription("Outlined.Menu").onFirst().performClick() // the toolbar's
            app.show("Upload Documents")
            compose.onNodeWithText("Contact Us").performClick()
            app.show("Get in touch")
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            // Waits for the contact screen to go before checking that back returned to home.
            compose.waitUntil(5_000) { compose.onAllNodesWithText("Get in touch").fetchSemanticsNodes().isEmpty() }
            app.show("Welcome back")
            // The bottom bar's entry (the closed drawer's lies off screen, left of it).
            compose.onAllNodesWithText("Transactions").fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.left >= 0f }
                .let { compose.onAllNodesWithText("Transactions")[it].performClick() }
            app.show("Transaction History")
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.waitUntil(5_000) { compose.onAllNodesWithText("Transaction History").fetchSemanticsNodes().isEmpty() }
            app.show("Welcome back")
        }
    }
}
