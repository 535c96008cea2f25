/*
 * Drives the launcher through a Compose test rule to check forgot password, first-time login and
 * change password end to end against the TestServers backend, judging each run by the text the
 * screen shows and by the lines in the backend's log. Each test uses its own wallet number, mostly
 * creating the account first with AppDriver.newAccount, then launches the app and types into
 * fields found by their label. setUp runs before every test and clears the stored states, so no
 * login carries over from an earlier test. requestPin and openChangePassword bring the app to the
 * screen a test starts from.
 */
package com.ralnerel.merchants.ui.views.zenvomex.changepassword

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.ralnerel.merchants.AppDriver
import com.ralnerel.merchants.TestServers
import com.ralnerel.merchants.store.IData
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.device.AndroidKeyStore
import stubs.device.FingerprintSensor

/** Forgot password (temporary PIN) and change password, used from the launcher as a person uses them. */
@RunWith(RobolectricTestRunner::class)
class PasswordJobTest {
    /**
     * An empty rule starts no activity: each test starts one with app.launch() and closes it
     * through use, and AppDriver drives the screens through this rule.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val app = AppDriver(compose)

    @Before
    fun setUp() {
        TestServers.start()
        AndroidKeyStore.install()
        // The sensor is set to answer cancel, so tests that meet the enrolment prompt deal with it
        // through FingerprintSensor.touch().
        FingerprintSensor.answer(FingerprintSensor.Answer.CANCEL)
        IData.clearStates()
    }

    /**
     * Picks the single editable field whose label equals label; onNode fails if no field or more
     * than one field matches. The text is added to whatever the field already holds.
     */
    private fun type(label: String, text: String) =
        compose.onNode(hasText(label) and hasSetTextAction()).performTextInput(text)

    /**
     * For example, "502000011" looks for "PASSWORD changed for +233502000011"; the form takes the
     * number without 233, while the log line shows it with +233.
     */
    private fun passwordChanged(wallet: String) = TestServers.backend.log().any { it.contains("PASSWORD changed for +233$wallet") }

    /** Forgot password up to the temporary-PIN step. */
    private fun requestPin(wallet: String) {
        compose.onNodeWithText("Forgot password?").performClick()
        // substring = true matches any editable field whose label contains "Wallet number".
        compose.onNode(hasText("Wallet number", substring = true) and hasSetTextAction()).performTextInput(wallet)
        compose.onNodeWithText("Send temporary PIN").performClick()
        // Waiting here means the next type call finds the PIN field already on screen.
        app.waitForText("Temporary PIN")
    }

    @Test
    fun forgotPasswordSetsANewPasswordWithTheTextedPinAndLogsIn() {
        AppDriver.newAccount("502000011", "forgot@example.com", "Secret#123")
        app.launch().use {
            requestPin("502000011")
            // The PIN is read from the backend under the full number 233502000011, although the
            // form was given 502000011.
            type("Temporary PIN", TestServers.backend.lastTemporaryPassword("233502000011"))
            type("New password", "Newpass#456")
            type("Confirm password", "Newpass#456")
            compose.onNodeWithText("Change password").performClick()
            app.waitForText("Welcome back")
            assertTrue(passwordChanged("502000011"))
        }
    }

    @Test
    fun wrongTemporaryPinIsRefused() {
        AppDriver.newAccount("502000013", "pin@example.com", "Secret#123")
        app.launch().use {
            requestPin("502000013")
            // This PIN is typed by the test rather than read from the backend, and the test
            // expects the backend to refuse it.
            type("Temporary PIN", "000000")
            type("New password", "Newpass#456")
            type("Confirm password", "Newpass#456")
            compose.onNodeWithText("Change password").performClick()
            app.waitForText("Invalid temporary password provided")
            assertFalse(passwordChanged("502000013"))
        }
    }

    /**
     * No account is created here; the test relies on the backend already holding an existing
     * merchant for 240000002 and that email.
     */
    @Test
    fun firstTimeLoginSetsTheExistingMerchantsPasswordWithTheTextedOtp() {
        app.launch().use {
            compose.onNodeWithText("Create account").performClick()
            compose.onNodeWithText("Existing Merchant").performClick()
            compose.onNodeWithText("Proceed").performClick()
            compose.onNode(hasText("Wallet number", substring = true) and hasSetTextAction()).performTextInput("240000002")
            compose.onNodeWithText("Proceed").performClick()
            app.waitForText("Enter the four digit", substring = true)
            type("Password", "Secret#123")
            type("Email", "ama.mensah@example.com") // the address the platform holds for her
            // The OTP field is taken as the last editable node on screen, after Password and
            // Email.
            compose.onAllNodes(hasSetTextAction()).onLast().performTextInput(TestServers.backend.lastOtp("233240000002"))
            compose.onNodeWithText("Proceed").performClick()
            // Stops as soon as touch() returns true or "Welcome back" is shown, so the test goes
            // on whether or not an enrolment prompt appears.
            compose.waitUntil(10_000) { FingerprintSensor.touch() || compose.onAllNodes(hasText("Welcome back")).fetchSemanticsNodes().isNotEmpty() }
            app.waitForText("Welcome back")
            // First-time login leaves a "set" line, not the "changed" line that passwordChanged
            // looks for.
            assertTrue(TestServers.backend.log().any { it.contains("PASSWORD set for +233240000002") })
        }
    }

    @Test
    fun changePasswordWhenLoggedIn() {
        AppDriver.newAccount("502000012", "change@example.com", "Secret#123")
        app.launch().use {
            openChangePassword("502000012")
            type("Old password", "Secret#123")
            type("New password", "Newpass#456")
            type("Confirm password", "Newpass#456")
            compose.onNodeWithText("Change password").performClick()
            app.waitForText("Successfully updated your password")
            assertTrue(passwordChanged("502000012"))
        }
    }

    @Test
    fun changePasswordChecksTheConfirmationBeforeTheCallAndShowsTheBackendsRefusal() {
        AppDriver.newAccount("502000014", "refuse@example.com", "Secret#123")
        app.launch().use {
            openChangePassword("502000014")
            // Both the old password and the confirmation are wrong at first, so the two refusals
            // can be checked one after the other.
            type("Old password", "Wrong#1234")
            type("New password", "Newpass#456")
            type("Confirm password", "Newpass#457")
            compose.onNodeWithText("Change password").performClick()
            app.waitForText("Passwords must match")
            // Clearing is needed because typing adds to the text already in the field.
            compose.onNode(hasText("Confirm password") and hasSetTextAction()).performTextClearance()
            type("Confirm password", "Newpass#456")
            compose.onNodeWithText("Change password").performClick()
            app.waitForText("The old password is not correct")
            assertFalse(passwordChanged("502000014"))
        }
    }

    /** Logs in (answering the fingerprint enrolment) and opens Change Password from the drawer. */
    private fun openChangePassword(walletNumber: String) {
        app.login(walletNumber, "Secret#123")
        // Unlike the first-time login test, this waits only for touch() to return true, so the
        // enrolment prompt must appear within 10 s or the wait times out.
        compose.waitUntil(10_000) { FingerprintSensor.touch() }
        app.waitForText("Welcome back")
        // Takes the first node carrying the menu icon's description.
        compose.onAllNodes(hasContentDescription("Outlined.Menu")).onFirst().performClick()
        compose.onNodeWithText("Change Password").performClick()
    }
}
