/*
 * UI tests of topping up a Ralnerel account from a merchant's wallet. Each test creates a merchant
 * with MerchantFixture and adds one wallet, verified or not, before the app starts. details logs
 * in on a fresh device, opens top-up, picks the wallet, enters account 500000001 and an amount and
 * confirms, which shows the account's client name before "Top up account" sends the top-up. shows
 * looks once for a node containing the text without waiting, for use inside waitUntil and
 * assertions.
 */
package com.ralnerel.merchants.ui.views.zenvomex.topup

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.ralnerel.merchants.AppDriver
import com.ralnerel.merchants.ui.views.zenvomex.MerchantFixture
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TopUpJobTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = AppDriver(compose)

    /** Logs in, opens top-up from the home services and fills in the details. */
    private fun details(number: String, wallet: String, amount: String) {
        // A fresh device is logged out and has no biometrics, so the login reaches home without
        // the enrolment prompt.
        MerchantFixture.freshDevice()
        app.login(number, MerchantFixture.PASSWORD)
        // The service's label holds a line break, so the text must match it exactly.
        app.waitForText("Account\ntopup")
        compose.onNodeWithText("Account\ntopup").performClick()
        compose.onNode(hasText("Select Wallet")).performClick()
        compose.onAllNodes(hasText(wallet)).onFirst().performClick()
        // The recipient account is fixed; both tests expect "Client Name: Test Account" for it.
        compose.onNode(hasText("Ralnerel account number") and hasSetTextAction()).performTextInput("500000001")
        compose.onNode(hasText("Top-up amount") and hasSetTextAction()).performTextInput(amount)
        compose.onNodeWithText("Confirm top-up").performClick()
    }

    private fun shows(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun merchantTopsUpAnAccountFromAVerifiedWallet() {
        // merchant returns the access token that wallet needs; the wallet is verified with the OTP
        // the backend logged.
        MerchantFixture.wallet(MerchantFixture.merchant("504000001"), "233544100001", verified = true)
        app.launch().use {
            details("504000001", "233544100001", "50")
            app.waitForText("Client Name: Test Account")
            compose.onNodeWithText("Top up account").performClick()
            app.waitForText("Topup Successful")
            compose.onNodeWithText("Close").performClick()
            // The transactions are fetched again after the success step.
            compose.waitUntil(10_000) { !shows("No transactions yet") && shows("50.00") }
        }
    }

    @Test
    fun tooSmallAmountMakesNoCallAndAFailedTopupShowsItsError() {
        MerchantFixture.wallet(MerchantFixture.merchant("504000003"), "233544100003", verified = false)
        app.launch().use {
            // An amount of 0 must fail the local check before any lookup is made.
            details("504000003", "233544100003", "0")
            app.waitForText("Amount should be greater than 0")
            compose.waitForIdle()
            // No client name means the account lookup never ran.
            assertFalse(shows("Client Name"))

            // Cleared first because typing adds to the "0" already entered.
            compose.onNode(hasText("Top-up amount") and hasSetTextAction()).performTextClearance()
            compose.onNode(hasText("Top-up amount") and hasSetTextAction()).performTextInput("5")
            compose.onNodeWithText("Confirm top-up").performClick()
            app.waitForText("Client Name: Test Account")
            compose.onNodeWithText("Top up account").performClick()
            // The backend refuses an unverified source wallet (422): the toast shows the error's title.
            app.waitForText("Unprocessable Entity")
            // The approval message must go away after the refusal, leaving the confirm step with
            // its button.
            compose.waitUntil(5_000) { !shows("Please approve the transaction") }
            compose.onNodeWithText("Top up account").assertExists()
        }
    }
}
