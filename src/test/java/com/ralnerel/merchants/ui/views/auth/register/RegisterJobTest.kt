package com.ralnerel.merchants.ui.views.auth.register

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.ralnerel.merchants.AppDriver
import com.ralnerel.merchants.TestServers
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.store.slices.LoggedInState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Registration as a person goes through it, from the login screen's "Create account". */
@RunWith(RobolectricTestRunner::class)
class RegisterJobTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = AppDriver(compose)

    @Before
    fun setUp() {
        TestServers.start()
        stubs.device.AndroidKeyStore.install()
        // Enrolment is offered after registration and login; these tests decline it.
        stubs.device.FingerprintSensor.answer(stubs.device.FingerprintSensor.Answer.CANCEL)
        // The stores live for the whole JVM: start each test as a fresh process would.
        IData.clearStates()
    }

    private fun type(label: String, text: String) =
        compose.onNode(hasText(label) and hasSetTextAction()).performTextInput(text)

    /**
     * Scrolls first because Proceed can sit below the visible part of a long form.
     */
    private fun proceed() = compose.onNodeWithText("Proceed").performScrollTo().performClick()

    /** Enrolment is offered when a fingerprint is available; cancelling it goes on to [text] (Home). */
    private fun afterEnrolment(text: String) {
        // Each poll calls FingerprintSensor.touch(); the wait ends when that returns true or the
        // text is shown, and waitForText then requires the text either way.
        compose.waitUntil(10_000) {
            stubs.device.FingerprintSensor.touch() || compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
        }
        app.waitForText(text)
    }

    /** Create account → New Account → wallet number → OTP sent: the partial step. */
    private fun openPartialStep(walletNumber: String) {
        compose.onNodeWithText("Create account").performClick()
        compose.onNodeWithText("New Account").performClick()
        // The first Proceed leaves the account type screen; waitForIdle lets the wallet number
        // form appear before it is typed into.
        compose.onNodeWithText("Proceed").performClick()
        compose.waitForIdle()
        compose.onNode(hasText("Wallet number", substring = true) and hasSetTextAction()).performTextInput(walletNumber)
        compose.onNodeWithText("Proceed").performClick()
        app.waitForText("Enter the four digit", substring = true)
    }

    /**
     * The OTP entry is taken as the last text field on screen.
     */
    private fun otpField() = compose.onAllNodes(hasSetTextAction()).onLast()

    @Test
    fun partialRegistrationWithTheTextedOtpLogsTheMerchantIn() {
        app.launch().use {
            openPartialStep("502000001")
            type("Password", "Secret#123")
            type("Email", "reg1@example.com")
            otpField().performTextInput(TestServers.backend.lastOtp("233502000001"))
            compose.onNodeWithText("Proceed").performClick()
            afterEnrolment("Welcome back")
            assertEquals(LoggedInState.LOGGED_IN, IData.authStore.uiState.value.loggedInState)
        }
    }

    @Test
    fun partialRegistrationChecksTheEmailBeforeTheCallAndShowsTheBackendsRefusal() {
        app.launch().use {
            openPartialStep("502000003")
            type("Password", "Secret#123")
            type("Email", "not-an-email")
            val otp = TestServers.backend.lastOtp("233502000003")
            // Picks a code that differs from the issued one: 0000, or 1111 if 0000 was issued.
            otpField().performTextInput(if (otp == "0000") "1111" else "0000")
            proceed()
            app.waitForText("Enter a valid email address")
            // The bad email is caught on the device, so no backend failure is shown yet.
            assertFalse(compose.onAllNodes(hasText("Registration failed")).fetchSemanticsNodes().isNotEmpty())
            compose.onNode(hasText("Email") and hasSetTextAction()).performTextClearance()
            type("Email", "reg3@example.com")
            proceed()
            app.waitForText("The OTP is not correct")
            compose.onNodeWithText("Registration failed").assertExists()
            // The wrong OTP must leave no account created for this number.
            assertFalse(TestServers.backend.log().any { it.contains("ACCOUNT created for +233502000003") })
        }
    }

    @Test
    fun fullRegistrationFromTheHomePromptWithDateAndAddressLookUp() {
        AppDriver.newAccount("502000002", "full@example.com", "Secret#123")
        app.launch().use {
            app.login("502000002", "Secret#123")
            afterEnrolment("Complete your profile")
            compose.onNodeWithText("Complete profile").performClick()
            app.waitForText("Complete Registration")
            listOf("First name" to "Esi", "Last name" to "Owusu", "Trading name" to "Esi Stores", "Tax number" to "T-77",
                "Company registration number" to "C-77").forEach { (label, text) -> type(label, text) }
            // Sent without date or address so the client's own check shows.
            proceed()
            // Checked before the call: no date, no address.
            app.waitForText("Please select a registration date")
            assertFalse(TestServers.backend.log().any { it.contains("registered for +233502000002") })

            compose.onNode(hasContentDescription("Filled.CalendarMonth")).performScrollTo().performClick()
            // Formats the first day of the current month in the picker's US-English pattern (full
            // month name, day, four-digit year) and matches it as a substring of a clickable day.
            val firstOfMonth = LocalDate.now().withDayOfMonth(1).format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US))
            compose.onNode(hasText(firstOfMonth, substring = true) and hasClickAction()).performClick()
            compose.onNodeWithText("OK").performClick()

            type("Address", "GA-000-0000")
            app.waitForText("Address not found")
            compose.onNode(hasText("Address") and hasSetTextAction()).performTextClearance()
            type("Address", "GA-183-8164")
            app.waitForText("Liberation Road", substring = true)
            proceed()
            app.waitForText("Registration completed")
            // Home with the new merchant fetched: its trading name, and the services in place of the prompt.
            afterEnrolment("Esi Stores")
            // A completed profile replaces the prompt, and the backend log records the trading
            // name.
            assertTrue(compose.onAllNodes(hasText("Complete your profile")).fetchSemanticsNodes().isEmpty())
            assertTrue(TestServers.backend.log().any { it.contains("registered for +233502000002 (Esi Stores)") })
        }
    }
}
