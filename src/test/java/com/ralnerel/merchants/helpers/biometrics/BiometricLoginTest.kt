/*
 * Tests fingerprint login end to end. A password login offers enrolment, which stores the
 * encrypted refresh token in the general preferences. On a later start, BiometricResumeObserver
 * asks for the finger and logs in through refresh. Each test starts its own MerchantBackend on a
 * free port and points merchants.api.url at it, with the keystore installed and a matching
 * fingerprint set. Network answers arrive off the main thread, so await runs Robolectric's main
 * looper until a condition holds. The failing and cancelled cases check that the stored biometrics
 * end up blank.
 */
package com.ralnerel.merchants.helpers.biometrics

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.loginscreen.BiometricResumeObserver
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.store.slices.LoggedInState
import com.ralnerel.merchants.ui.components.ToastUtil
import com.ralnerel.merchants.ui.views.auth.login.LoginViewModel
import com.ralnerel.merchants.utils.Preferences
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.MerchantBackend
import stubs.device.AndroidKeyStore
import stubs.device.FingerprintSensor

@RunWith(RobolectricTestRunner::class)
class BiometricLoginTest {
    /**
     * lateinit, because each test gets a backend started in setUp and stopped in tearDown.
     */
    private lateinit var backend: MerchantBackend
    private val mobile = "233241234567"
    private val password = "Secret1!"

    @Before
    fun setUp() {
        AndroidKeyStore.install()
        FingerprintSensor.answer(FingerprintSensor.Answer.MATCH)
        backend = MerchantBackend.start(0)
        System.setProperty("merchants.api.url", backend.baseUrl())
        // IData lives for the whole JVM, so each test starts logged out whatever an earlier test
        // left.
        IData.authStore.setLoggedInState(LoggedInState.LOGGED_OUT)
    }

    @After
    fun tearDown() = backend.stop()

    /** An account with an app password, as registration leaves it; then the app's password login. */
    private fun login(activity: FragmentActivity) {
        // The OTP is requested first, so the backend has a lastOtp to pass to the partial
        // registration.
        post("/api/v1/auth/otp", """{"phoneNumber":"$mobile"}""")
        post("/api/v1/merchant/register/partial",
            """{"phoneNumber":"$mobile","email":"bio@example.com","password":"$password","otp":"${backend.lastOtp(mobile)}"}""")
        // The remember flag is false and the callback is empty: the tests watch loggedInState
        // instead.
        LoginViewModel().login(activity, mobile, password, false) {}
    }

    private fun post(path: String, json: String) {
        OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + path)
            .post(json.toRequestBody("application/json".toMediaType())).build()).execute().close()
    }

    /** Runs the main looper until [done] holds (network answers arrive on other threads). */
    private fun await(done: () -> Boolean) {
        // The deadline is 10 seconds from the first check.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            // idle runs the tasks queued on the main looper, which is where callbacks coming from
            // other threads land.
            shadowOf(Looper.getMainLooper()).idle()
            // Past the deadline, check throws IllegalStateException with "timed out".
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
        // One last idle, so tasks posted by the step that made done true run before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A null or blank value means no fingerprint enrolment is stored.
     */
    private fun stored(activity: FragmentActivity) =
        Preferences.getBiometrics(Preferences.generalPreferences(activity))

    @Test
    fun enrolsAfterLoginThenLogsInByFingerprintOnNextStart() {
        val first = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        login(first)
        // The enrolment prompt opens once the login answers; the enrolled finger accepts it.
        await { FingerprintSensor.touch() }
        await { IData.authStore.uiState.value.loggedInState == LoggedInState.LOGGED_IN }
        assertFalse(stored(first).isNullOrBlank())

        // Next start: logged out, the login screen's resume observer asks for the fingerprint.
        IData.authStore.setLoggedInState(LoggedInState.LOGGED_OUT)
        // Records the routes the observer asks for, in place of real navigation.
        val navigated = mutableListOf<NavItem>()
        // The activity is only created and started here. resume comes after the observer is added,
        // so the observer sees the resume.
        val next = Robolectric.buildActivity(FragmentActivity::class.java).create().start()
        next.get().lifecycle.addObserver(
            BiometricResumeObserver(LoginViewModel(), next.get(), { navigated += it }, next.get().lifecycleScope))
        next.resume()
        await { FingerprintSensor.touch() }
        // The decrypted refresh token logs in through POST /api/v1/auth/refresh.
        await { navigated.isNotEmpty() }
        // Exactly one navigation took place, and it went to Home.
        assertEquals(listOf(NavItem.Home), navigated)
        assertEquals(LoggedInState.LOGGED_IN, IData.authStore.uiState.value.loggedInState)
    }

    @Test
    fun failedFingerprintClearsStoredBiometrics() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var enrolled = false
        // Enrols directly, with no login, using a literal refresh token. The success callback sets
        // enrolled.
        BiometricHelper.registerUserBiometrics(activity, "refresh-token", { enrolled = true }, {})
        await { FingerprintSensor.touch() }
        await { enrolled }
        assertFalse(stored(activity).isNullOrBlank())

        // The next prompt is answered with a finger that does not match.
        FingerprintSensor.answer(FingerprintSensor.Answer.NO_MATCH)
        val navigated = mutableListOf<NavItem>()
        LoginViewModel().attemptLoginWithBiometrics(activity, { navigated += it }, activity.lifecycleScope)
        await { FingerprintSensor.touch() }

        // A non-matching finger wipes the stored biometrics, shows a toast asking for the wallet
        // number and password, and navigates nowhere.
        assertTrue(stored(activity).isNullOrBlank())
        assertEquals("Please use wallet number & password to login", ToastUtil.uiState.value.message)
        assertTrue(navigated.isEmpty())
    }

    @Test
    fun cancelledEnrolmentStillLogsIn() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The enrolment prompt that follows the login will be cancelled.
        FingerprintSensor.answer(FingerprintSensor.Answer.CANCEL)
        login(activity)
        await { FingerprintSensor.touch() }
        await { IData.authStore.uiState.value.loggedInState == LoggedInState.LOGGED_IN }
        // The login still completes, but no biometrics are stored.
        assertTrue(stored(activity).isNullOrBlank())
    }
}
