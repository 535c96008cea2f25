package com.ralnerel.merchants.ui.views.zenvomex

import android.content.Context
import android.hardware.biometrics.BiometricManager
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.ralnerel.merchants.AppDriver
import com.ralnerel.merchants.TestServers
import com.ralnerel.merchants.store.IData
import okhttp3.Credentials
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager

/** Test data through the backend stand-in's own API: a fully registered merchant and its wallets. */
object MerchantFixture {
    const val PASSWORD = "Secret#123"
    /**
     * One client serves every fixture call, and each response is closed by `use`.
     */
    private val http = OkHttpClient()

    /** A merchant (account + full registration) with wallet number [walletNumber]; returns its access token. */
    fun merchant(walletNumber: String): String {
        TestServers.start()
        AppDriver.newAccount(walletNumber, "m$walletNumber@example.com", PASSWORD)
        // Login takes Basic credentials on the 233-prefixed number and an empty body.
        val login = Request.Builder().url(TestServers.backend.baseUrl() + "/api/v1/auth/login")
            .header("Authorization", Credentials.basic("233$walletNumber", PASSWORD)).post("".toRequestBody()).build()
        val token = token(http.newCall(login).execute().use { it.body!!.string() })
        // Registration answers with a new access token, and that token is the one returned, not
        // the login token.
        return token(call(token, "/api/v1/merchant/register/full", """{"firstName":"Kofi","lastName":"Boateng","tradingName":"Kofi Shop",
            "taxNumber":"T1","companyRegistrationNumber":"C1","currency":"GHS","companyRegistrationDate":"2020-01-01","address":{"addressLine1":"Oxford Street","city":"Accra"}}"""))
    }

    /** Adds an MTN wallet [msisdn] (12 digits, 233...) and, when [verified], verifies it with the OTP from the log. */
    fun wallet(token: String, msisdn: String, verified: Boolean) {
        val ref = JsonParser.parseString(call(token, "/api/v1/wallet",
            """{"accountName":"Till","currency":"GHS","mobileWalletOperator":"MTN","msisdn":"$msisdn"}""")).asJsonObject["reference"].asString
        // When [verified] is false the wallet is added but left unverified.
        if (verified) call(token, "/api/v1/wallet/verification", """{"walletReference":"$ref","otp":"${TestServers.backend.lastOtp(msisdn)}"}""")
    }

    /** Logged out as after a logout (the stores live for the whole JVM), on a device without biometrics. */
    fun freshDevice() {
        // The stores outlive each test, so earlier logins must be cleared before the app reads
        // them.
        IData.clearStates()
        noBiometrics()
    }

    /** On a fresh device, logs [walletNumber] in and opens [item] from the drawer. */
    fun AppDriver.openFromDrawer(compose: ComposeTestRule, walletNumber: String, item: String) {
        freshDevice()
        login(walletNumber, PASSWORD)
        waitForText("Welcome back")
        // Several nodes carry the menu description, and onFirst picks the toolbar's.
        compose.onAllNodesWithContentDescription("Outlined.Menu").onFirst().performClick()
        // Lets the drawer open before the item is looked up.
        compose.waitForIdle()
        // onLast picks the drawer entry when the same text is also shown elsewhere on screen.
        compose.onAllNodesWithText(item).onLast().performClick()
    }

    /** A device without biometrics: login completes without the enrolment prompt. */
    fun noBiometrics() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The shadow makes this context's BiometricManager report that it cannot authenticate.
        Shadow.extract<ShadowBiometricManager>(context.getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
    }

    /**
     * With no accessToken in the answer, Gson's `asString` on the null element throws a
     * NullPointerException.
     */
    private fun token(json: String) = JsonParser.parseString(json).asJsonObject["accessToken"].asString

    private fun call(token: String, path: String, json: String): String {
        val request = Request.Builder().url(TestServers.backend.baseUrl() + path).header("Authorization", "Bearer $token")
            .post(json.toRequestBody("application/json".toMediaType())).build()
        // The body is read before the check, so a failure message shows the backend's answer.
        return http.newCall(request).execute().use { r -> r.body!!.string().also { check(r.isSuccessful) { "$path: ${r.code} $it" } } }
    }
}
