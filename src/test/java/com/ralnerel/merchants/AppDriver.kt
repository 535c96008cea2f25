package com.ralnerel.merchants

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ralnerel.merchants.ui.views.MainActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Drives the app as a person does, from its launcher activity, against the stand-in servers of stubs/. */
class AppDriver(private val compose: ComposeTestRule) {

    /** Starts the app from the launcher intent and accepts the legal notices, which leaves the login screen. */
    fun launch(): ActivityScenario<MainActivity> {
        TestServers.start()
        val context = ApplicationProvider.getApplicationContext<MerchantApplication>()
        val scenario = ActivityScenario.launch<MainActivity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
        compose.waitForIdle()
        // There are two notices, so two passes. A pass that finds no "Accept" clicks nothing, so
        // fewer notices do not fail the launch.
        repeat(2) {
            val accept = compose.onAllNodesWithText("Accept")
            if (accept.fetchSemanticsNodes().isNotEmpty()) accept.onFirst().performClick()
            compose.waitForIdle()
        }
        return scenario
    }

    /** Types the wallet number (nine digits, after +233) and the password on the login screen and logs in. */
    fun login(walletNumber: String, password: String) {
        // hasSetTextAction picks the editable field rather than a label node carrying the same
        // text.
        compose.onNode(hasText("Wallet number", substring = true) and hasSetTextAction()).performTextInput(walletNumber)
        compose.onNode(hasText("Password") and hasSetTextAction()).performTextInput(password)
        compose.onNodeWithText("Log in").performClick()
        compose.waitForIdle()
    }

    /** Waits (on the app's own clock) until some node shows [text]. */
    fun waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 10_000) =
        compose.waitUntil(timeoutMs) { compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    /** What the screen shows: every root's semantics tree. */
    fun screen(): String {
        val roots = compose.onAllNodes(isRoot())
        // Dialogs and popups are roots of their own, so each root is printed in full with no depth
        // limit.
        return roots.fetchSemanticsNodes().indices.joinToString("\n") { roots[it].printToString(maxDepth = Int.MAX_VALUE) }
    }

    companion object {
        /**
         * One client serves every newAccount call.
         */
        private val http = OkHttpClient()

        /** Makes an account on the backend stand-in through its own API (OTP, then partial registration), as test data. */
        fun newAccount(walletNumber: String, email: String, password: String) {
            TestServers.start()
            // The backend takes the number with 233 and no plus sign, e.g. "501000001" becomes
            // "233501000001".
            val mobile = "233$walletNumber"
            post("/api/v1/auth/otp", """{"phoneNumber":"$mobile"}""")
            // This read must come after the OTP request, since it returns the code that request
            // made.
            val otp = TestServers.backend.lastOtp(mobile)
            post("/api/v1/merchant/register/partial", """{"phoneNumber":"$mobile","email":"$email","password":"$password","otp":"$otp"}""")
        }

        private fun post(path: String, json: String) {
            val request = Request.Builder().url(TestServers.backend.baseUrl() + path)
                .post(json.toRequestBody("application/json".toMediaType())).build()
            // Any non-2xx answer fails the test with the path, the status code and the body.
            http.newCall(request).execute().use { check(it.isSuccessful) { "$path: ${it.code} ${it.body?.string()}" } }
        }
    }
}
