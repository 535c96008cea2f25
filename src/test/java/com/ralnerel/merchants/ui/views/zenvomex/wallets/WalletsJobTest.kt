/*
 * UI tests of the Wallets screen opened from the drawer: adding a wallet, verifying it with the
 * OTP the backend sent, deleting it, retrying after a wrong OTP and refusing a duplicate. wallets
 * logs in on a fresh device and waits for the list. otp replaces the code in the last editable
 * field and taps Add. The backend's lastOtp gives the code to type, and its log shows how many
 * wallets were created.
 */
package com.ralnerel.merchants.ui.views.zenvomex.wallets

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.ralnerel.merchants.AppDriver
import com.ralnerel.merchants.TestServers
import com.ralnerel.merchants.ui.views.zenvomex.MerchantFixture
import com.ralnerel.merchants.ui.views.zenvomex.MerchantFixture.openFromDrawer
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WalletsJobTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = AppDriver(compose)

    /** Logs in and opens Wallets from the drawer. */
    private fun wallets(number: String) {
        app.openFromDrawer(compose, number, "Wallets")
        app.waitForText("My Wallets")
    }

    private fun otp(value: String) {
        // The last editable node is the OTP field; it is cleared first so a wrong code typed
        // earlier does not stay in front of the new one.
        compose.onAllNodes(hasSetTextAction()).onLast().performTextClearance()
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput(value)
        compose.onNodeWithText("Add").performClick()
    }

    @Test
    fun merchantAddsVerifiesAndDeletesAWallet() {
        MerchantFixture.merchant("504000002")
        app.launch().use {
            wallets("504000002")
            app.waitForText("You have not added a wallet yet.")
            compose.onNodeWithContentDescription("Outlined.Add").performClick()
            // Typed without 233; the success message names the wallet as 233544100002.
            compose.onNode(hasText("Wallet number", substring = true) and hasSetTextAction()).performTextInput("544100002")
            compose.onNode(hasText("Account name") and hasSetTextAction()).performTextInput("Shop till")
            compose.onNodeWithText("Add").performClick()
            app.waitForText("Verify wallet")
            // Read only after "Verify wallet" appears, so the backend has sent the OTP by then.
            otp(TestServers.backend.lastOtp("233544100002"))
            app.waitForText("Successfully added 233544100002 to your wallet.")
            app.waitForText("Verified")
            // With a single wallet listed there is one delete icon for onNode to find.
            compose.onNodeWithContentDescription("Outlined.Delete").performClick()
            app.waitForText("Successfully deleted wallet with reference", substring = true)
            app.waitForText("You have not added a wallet yet.")
        }
    }

    @Test
    fun existingWalletIsVerifiedAfterAWrongOtpAndCannotBeAddedTwice() {
        // The wallet already exists unverified before the app starts.
        MerchantFixture.wallet(MerchantFixture.merchant("504000004"), "233544100004", verified = false)
        app.launch().use {
            wallets("504000004")
            // The TaskAlt icon asks the backend to send an OTP for the existing wallet.
            compose.onNodeWithContentDescription("Outlined.TaskAlt").performClick()
            app.waitForText("OTP sent successful")
            val sent = TestServers.backend.lastOtp("233544100004")
            // Picks a code that cannot match: if "0000" was sent, "1111" is typed, otherwise
            // "0000".
            otp(if (sent == "0000") "1111" else "0000")
            app.waitForText("Could not verify wallet 233544100004. Please try again")
            otp(sent)
            app.waitForText("Successfully added 233544100004 to your wallet.")
            app.waitForText("Verified")

            // Counts the backend's wallet-added lines before the duplicate attempt; an equal count
            // afterwards shows no wallet was created.
            val created = TestServers.backend.log().count { it.startsWith("WALLET") && it.contains("added") }
            compose.onNodeWithContentDescription("Outlined.Add").performClick()
            compose.onNode(hasText("Wallet number", substring = true) and hasSetTextAction()).performTextInput("544100004")
            compose.onNode(hasText("Account name") and hasSetTextAction()).performTextInput("Again")
            compose.onNodeWithText("Add").performClick()
            app.waitForText("already exist. Please try a different operator or mobile number.", substring = true)
            org.junit.Assert.assertEquals(created, TestServers.backend.log().count { it.startsWith("WALLET") && it.contains("added") })
        }
    }
}
