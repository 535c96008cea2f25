package com.ralnerel.merchants.ui.views.auth.register

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.ralnerel.merchants.AppDriver
import com.ralnerel.merchants.TestServers
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.store.slices.LoggedInState
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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

    @Test
    fun partialRegistrationWithTheTextedOtpLogsTheMerchantIn() {
        app.launch().use {
            compose.onNodeWithText("Create account").performClick()
            compose.onNodeWithText("New Account").performClick()
            compose.onNodeWithText("Proceed").performClick()
            compose.waitForIdle()
            compose.onNode(hasText("Wallet number", substring = true) and hasSetTextAction()).performTextInput("502000001")
            compose.onNodeWithText("Proceed").performClick()
            app.waitForText("Enter the four digit", substring = true)
            compose.onNode(hasText("Password") and hasSetTextAction()).performTextInput("Secret#123")
            compose.onNode(hasText("Email") and hasSetTextAction()).performTextInput("reg1@example.com")
            compose.onAllNodes(hasSetTextAction()).onLast().performTextInput(TestServers.backend.lastOtp("233502000001"))
            compose.onNodeWithText("Proceed").performClick()
            // Enrolment is offered when a fingerprint is available; cancelling it goes on to Home.
            compose.waitUntil(10_000) {
                stubs.device.FingerprintSensor.touch() || compose.onAllNodes(hasText("Welcome back")).fetchSemanticsNodes().isNotEmpty()
            }
            app.waitForText("Welcome back")
            assertEquals(LoggedInState.LOGGED_IN, IData.authStore.uiState.value.loggedInState)
        }
    }
}
