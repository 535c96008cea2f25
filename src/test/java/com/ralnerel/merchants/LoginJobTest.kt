/*
 * Drives the launched app through its login screen and drawer with compose test actions, against
 * the backend that TestServers starts, and checks the auth store's uiState and the stored
 * preferences after each step. setUp resets the shared stores, installs the keystore and sets a
 * matching fingerprint before every test, so each test starts like a fresh process with the light
 * theme. logIn and waitForHome block until the home greeting shows, answering any fingerprint
 * prompt on the way. status asks the backend directly whether an access token is still accepted.
 */
package com.ralnerel.merchants

import android.content.Context
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.store.slices.AuthUiState
import com.ralnerel.merchants.store.slices.LoggedInState
import com.ralnerel.merchants.utils.Preferences
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.device.AndroidKeyStore
import stubs.device.FingerprintSensor

/** Login, remembered login, logout and theme toggle, used from the launcher as a person uses them. */
@RunWith(RobolectricTestRunner::class)
class LoginJobTest {
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * AppDriver wraps this same compose rule, so its waits and the test's own compose calls look
     * at the same screen.
     */
    private val app = AppDriver(compose)
    private val context get() = ApplicationProvider.getApplicationContext<Context>()
    /**
     * One password for every account these tests create, so logIn only needs the number.
     */
    private val password = "Secret#123"

    @Before
    fun setUp() {
        TestServers.start()
        // Sets the token lifetime back to 1200 seconds, as MainActivityTest's tearDown also does,
        // since another test may have shortened it.
        TestServers.backend.accessTokenSeconds(1200)
        AndroidKeyStore.install()
        // After a login the app offers fingerprint enrolment; the enrolled finger accepts it.
        FingerprintSensor.answer(FingerprintSensor.Answer.MATCH)
        // The stores live for the whole JVM: start each test as a fresh process would.
        IData.clearStates()
        // Every test starts in the light theme, so the theme test finds the DarkMode button rather
        // than LightMode.
        IData.authStore.setIsDarkTheme(false)
    }

    /**
     * Fills the form through AppDriver, then blocks until home is up.
     */
    private fun logIn(number: String) {
        app.login(number, password)
        waitForHome()
    }

    /** Home, once the fingerprint enrolment the app may offer after a login is answered. */
    private fun waitForHome() = compose.waitUntil(15_000) {
        FingerprintSensor.touch()
        compose.onAllNodes(hasText("Welcome back", substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Opens one of the app's named preference files, such as "REMEMBER" for the remember-login
     * flag or "REFRESH" for the refresh token.
     */
    private fun pref(name: String) = Preferences.customPreference(context, name)

    @Test
    fun loginChecksTheFieldsThenOpensHome() {
        // Each test registers a number and email that no other test here uses.
        AppDriver.newAccount("501000001", "login@example.com", password)
        app.launch().use {
            compose.onNodeWithText("Log in").performClick()
            // With nothing typed, the form is rejected with the mobile number message.
            app.waitForText("Mobile number cannot be empty")

            app.login("501000001", "Wrong#1234")
            // The backend's wrong-password answer (error 104 in ApiCallbackTest) is shown with
            // this text.
            app.waitForText("Invalid username or password")

            // The number stays typed; the password is typed again.
            val passwordField = compose.onNode(hasText("Password") and hasSetTextAction())
            // The field is cleared first, because performTextInput adds to the text already in the
            // field.
            passwordField.performTextClearance()
            passwordField.performTextInput(password)
            compose.onNodeWithText("Log in").performClick()
            waitForHome()
            assertEquals(LoggedInState.LOGGED_IN, IData.authStore.uiState.value.loggedInState)
            // "Remember me" was never ticked in this test, so the flag stays false.
            assertFalse(Preferences.getRememberLogin(pref("REMEMBER")))
        }
    }

    @Test
    fun rememberedLoginIsRestoredOnTheNextStart() {
        AppDriver.newAccount("501000002", "remember@example.com", password)
        app.launch().use {
            // Ticked before logging in so that the login stores the refresh token; ApiTest shows
            // it is stored only when remembered.
            compose.onNodeWithText("Remember me").performClick()
            logIn("501000002")
        }
        assertTrue(Preferences.getRememberLogin(pref("REMEMBER")))
        // The process ends: what was in memory is gone, the preferences stay.
        IData.clearStates()
        // The second launch reaches home without any typing: the stored refresh token restores the
        // session.
        app.launch().use {
            waitForHome()
            // The store holds the number with the 233 prefix the app adds to the typed
            // "501000002".
            assertEquals("233501000002", IData.authStore.uiState.value.mobileNumber)
        }
    }

    @Test
    fun logoutFromTheDrawerEndsTheSession() {
        AppDriver.newAccount("501000003", "logout@example.com", password)
        app.launch().use {
            // Remembering first means the logout below must clear the stored refresh token and
            // flag as well.
            compose.onNodeWithText("Remember me").performClick()
            logIn("501000003")
            // Kept so the backend can be asked about it after the logout.
            val token = IData.authStore.uiState.value.accessToken
            // onFirst, because more than one node can carry the menu description.
            compose.onAllNodes(hasContentDescription("Outlined.Menu")).onFirst().performClick()
            compose.onNodeWithText("Log out").performClick()
            app.waitForText("Log in")

            assertEquals(LoggedInState.UNSET, IData.authStore.uiState.value.loggedInState)
            // After logout the stored refresh token reads back as an empty string.
            assertEquals("", Preferences.getRefreshToken(pref("REFRESH")))
            assertFalse(Preferences.getRememberLogin(pref("REMEMBER")))
            // The backend ended the session: the old access token no longer opens it.
            compose.waitUntil(10_000) { status("/api/v1/merchant/all", token) == 401 }
        }
    }

    @Test
    fun themeToggleSwitchesToDarkAndIsKept() {
        AppDriver.newAccount("501000004", "theme@example.com", password)
        app.launch().use {
            logIn("501000004")
            // After the DarkMode button is clicked, the screen offers LightMode instead.
            compose.onNode(hasContentDescription("DarkMode", substring = true)).performClick()
            compose.onNode(hasContentDescription("LightMode", substring = true)).assertExists()
            assertTrue(IData.authStore.uiState.value.isDarkTheme)
            // The next start's state reads the stored choice.
            assertTrue(AuthUiState().isDarkTheme)
        }
    }

    /**
     * Sends a GET with the token as a bearer header and returns the HTTP status code. use closes
     * the response.
     */
    private fun status(path: String, token: String): Int {
        val request = Request.Builder().url(TestServers.backend.baseUrl() + path).header("Authorization", "Bearer $token").build()
        return OkHttpClient().newCall(request).execute().use { it.code }
    }
}
