package com.ralnerel.merchants.ui.views.zenvomex.wallets

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.ralnerel.merchants.AppDriver
import com.ralnerel.merchants.TestServers
import com.ralnerel.merchants.ui.views.zenvomex.MerchantFixture
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WalletsJobTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = AppDriver(compose)

    @Test
    fun merchantAddsVerifiesAndDeletesAWallet() {
        MerchantFixture.merchant("504000002")
        MerchantFixture.freshDevice()
        app.launch().use {
            app.login("504000002", MerchantFixture.PASSWORD)
            app.waitForText("Welcome back")
            compose.onAllNodesWithContentDescription("Outlined.Menu").onFirst().performClick()
            compose.waitForIdle()
            compose.onAllNodesWithText("Wallets").onLast().performClick()
            app.waitForText("You have not added a wallet yet.")
            compose.onNodeWithContentDescription("Outlined.Add").performClick()
            compose.waitForIdle()
            println("SCREEN-ADD\n" + app.screen())
            compose.onNode(hasText("Wallet number", substring = true) and hasSetTextAction()).performTextInput("544100002")
            compose.onNode(hasText("Account name") and hasSetTextAction()).performTextInput("Shop till")
            compose.onNodeWithText("Add").performClick()
            app.waitForText("Verify wallet")
            println("SCREEN-VERIFY\n" + app.screen())
            compose.onAllNodes(hasSetTextAction()).onLast().performTextInput(TestServers.backend.lastOtp("233544100002"))
            compose.onNodeWithText("Add").performClick()
            app.waitForText("Successfully added 233544100002 to your wallet.")
            println("SCREEN-ADDED\n" + app.screen())
            app.waitForText("Verified")
            compose.onNodeWithContentDescription("Outlined.Delete").performClick()
            app.waitForText("Successfully deleted wallet with reference", substring = true)
            app.waitForText("You have not added a wallet yet.")
        }
    }
}
