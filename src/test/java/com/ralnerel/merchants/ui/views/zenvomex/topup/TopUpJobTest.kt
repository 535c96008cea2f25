package com.ralnerel.merchants.ui.views.zenvomex.topup

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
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
class TopUpJobTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = AppDriver(compose)

    @Test
    fun merchantTopsUpAnAccountFromAVerifiedWallet() {
        MerchantFixture.wallet(MerchantFixture.merchant("504000001"), "233544100001", verified = true)
        MerchantFixture.freshDevice()
        app.launch().use {
            app.login("504000001", MerchantFixture.PASSWORD)
            Thread.sleep(1500); compose.waitForIdle()
            println("SCREEN-HOME\n" + app.screen())
            app.waitForText("Account\ntopup")
            compose.onNodeWithText("Account\ntopup").performClick()
            compose.waitForIdle()
            compose.onNode(hasText("Select Wallet", substring = true)).performClick()
            compose.waitForIdle()
            println("SCREEN-DROP\n" + app.screen())
            compose.onAllNodes(hasText("233544100001", substring = true)).onFirst().performClick()
            compose.onNode(hasText("Ralnerel account number") and hasSetTextAction()).performTextInput("500000001")
            compose.onNode(hasText("Top-up amount") and hasSetTextAction()).performTextInput("50")
            compose.onNodeWithText("Confirm top-up").performClick()
            app.waitForText("Client Name: Test Account")
            compose.onNodeWithText("Top up account").performClick()
            Thread.sleep(1500); compose.waitForIdle()
            println("SCREEN-SUCCESS\n" + app.screen())
            println(TestServers.backend.log().joinToString("\n"))
        }
    }
}
