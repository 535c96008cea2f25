/*
 * Checks what the app start does with a remembered session. Each test logs in straight against the
 * backend and stores the answer before the launch. A collector on the auth store's uiState records
 * every loggedInState it emits into states, so a test can tell whether the start passed through
 * LOADING. With a 600-second token the start refreshes in the background without LOADING. With a
 * 30-second token it refreshes in full through LOADING and loads merchant info. A refresh token
 * the backend won't accept ends in LOGGED_OUT with the remember flag cleared.
 */
package com.ralnerel.merchants.ui.views

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.ralnerel.merchants.AppDriver
import com.ralnerel.merchants.TestServers
import com.ralnerel.merchants.helpers.global.setState
import com.ralnerel.merchants.network.models.response.auth.AuthResponse
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.store.slices.LoggedInState
import com.ralnerel.merchants.utils.Preferences
import java.util.Base64
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What the start does with a stored session: refresh near expiry, refresh in full when expired, log out on failure. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = AppDriver(compose)
    private val context get() = ApplicationProvider.getApplicationContext<Context>()
    private val password = "Secret#123"
    /**
     * Synchronized, because the collector adds from whichever thread updates the store while the
     * test thread reads.
     */
    private val states = Collections.synchronizedList(mutableListOf<LoggedInState>())
    private lateinit var watch: Job

    @Before
    fun setUp() {
        TestServers.start()
        IData.clearStates()
        // Unconfined runs the collector in the thread that sets the state, so values are recorded
        // without waiting for a dispatcher.
        watch = CoroutineScope(Dispatchers.Unconfined).launch { IData.authStore.uiState.collect { states += it.loggedInState } }
    }

    @After
    fun tearDown() {
        watch.cancel()
        // Sets the token lifetime back to 1200 seconds for later tests.
        TestServers.backend.accessTokenSeconds(1200)
    }

    /** The session a remembered login leaves, with an access token that lives [seconds]. */
    private fun signedIn(number: String, seconds: Int): AuthResponse {
        AppDriver.newAccount(number, "$number@example.com", password)
        TestServers.backend.accessTokenSeconds(seconds)
        // The Basic credential is built from the full number, with the 233 prefix, and the
        // password.
        val basic = Base64.getEncoder().encodeToString("233$number:$password".toByteArray())
        val request = Request.Builder().url(TestServers.backend.baseUrl() + "/api/v1/auth/login")
            .header("Authorization", "Basic $basic").post(ByteArray(0).toRequestBody()).build()
        val session = OkHttpClient().newCall(request).execute().use { Gson().fromJson(it.body!!.string(), AuthResponse::class.java) }
        // true stores the refresh token as a remembered login would.
        setState(context, session, true)
        IData.authStore.setLoggedInState(LoggedInState.LOGGED_IN)
        // Cleared so the assertions see only the transitions made by the launch.
        states.clear()
        return session
    }

    private val auth get() = IData.authStore.uiState.value

    @Test
    fun tokenNearExpiryIsRefreshedInTheBackground() {
        val session = signedIn("501000011", 600)
        app.launch().use {
            // A new access token shows that the refresh took place.
            compose.waitUntil(10_000) { auth.accessToken != session.accessToken }
            assertEquals(LoggedInState.LOGGED_IN, auth.loggedInState)
            // A token near expiry is refreshed without passing through LOADING.
            assertFalse(LoggedInState.LOADING in states)
        }
    }

    @Test
    fun expiredTokenIsRefreshedInFullOnStart() {
        val session = signedIn("501000012", 30)
        app.launch().use {
            compose.waitUntil(10_000) { auth.loggedInState == LoggedInState.LOGGED_IN && auth.accessToken != session.accessToken }
            // An expired token goes through LOADING and loads the merchant info.
            assertTrue(LoggedInState.LOADING in states)
            assertNotNull(auth.merchantInfo)
        }
    }

    @Test
    fun failedRefreshLogsOut() {
        signedIn("501000013", 30)
        // Replaces the stored refresh token with one the backend won't accept.
        Preferences.setRefreshToken(Preferences.customPreference(context, "REFRESH"), "revoked")
        app.launch().use {
            compose.waitUntil(10_000) { auth.loggedInState == LoggedInState.LOGGED_OUT }
            app.waitForText("Log in")
            // Logging out empties the access token and clears the remember flag.
            assertEquals("", auth.accessToken)
            assertFalse(Preferences.getRememberLogin(Preferences.customPreference(context, "REMEMBER")))
        }
    }
}
