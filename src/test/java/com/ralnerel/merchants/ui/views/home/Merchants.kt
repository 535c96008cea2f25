package com.ralnerel.merchants.ui.views.home

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ralnerel.merchants.AppDriver
import com.ralnerel.merchants.TestServers
import com.ralnerel.merchants.store.IData
import androidx.compose.ui.test.junit4.ComposeTestRule
import okhttp3.Credentials
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import stubs.device.AndroidKeyStore
import stubs.device.FingerprintSensor

/** Test data through the backend stand-in's own API: a fully registered merchant whose own number is a verified wallet. */
object Merchants {
    /**
     * One client serves every fixture call; `post` closes each response through `use`.
     */
    private val http = OkHttpClient()

    /** Registers the merchant, adds and verifies its wallet, then tops up the test account with each amount (cents). */
    fun withTopups(walletNumber: String, password: String, vararg amountsInCents: Long) {
        TestServers.start()
        AppDriver.newAccount(walletNumber, "m$walletNumber@example.com", password)
        // The backend names accounts by the wallet number with the 233 prefix: "503000003" logs in
        // as "233503000003".
        val mobile = "233$walletNumber"
        var token = post("/api/v1/auth/login", "{}", auth = Credentials.basic(mobile, password))["accessToken"].asString
        // Full registration answers with a new access token, and the wallet and top-up calls use
        // that one, not the login token.
        token = post("/api/v1/merchant/register/full", """{"firstName":"Kofi","lastName":"Boateng","tradingName":"Kofi Shop",
            "taxNumber":"T-$walletNumber","companyRegistrationNumber":"C-$walletNumber","currency":"GHS",
            "companyRegistrationDate":"2020-01-01","digitalAddress":"GA-183-8164"}""", "Bearer $token")["accessToken"].asString
        val reference = post("/api/v1/wallet", """{"msisdn":"$mobile","accountName":"Shop","currency":"GHS","mobileWalletOperator":"MTN"}""", "Bearer $token")["reference"].asString
        // The OTP is read from the backend for the same msisdn the wallet was added with.
        post("/api/v1/wallet/verification", """{"walletReference":"$reference","otp":"${TestServers.backend.lastOtp(mobile)}"}""", "Bearer $token")
        for (amount in amountsInCents)
            // A refused top-up must not stop the loop, so later amounts are still sent after one
            // fails.
            post("/api/v1/topup", """{"topUpAmountInCents":$amount,"walletDestinationAccount":"233500000001","mobileWalletSource":"$mobile","currency":"GHS"}""", "Bearer $token", allowFailure = true)
    }

    /** Launches the app, logs in, accepts the fingerprint enrolment prompt and waits for the home screen. */
    fun AppDriver.launchHome(compose: ComposeTestRule, walletNumber: String, password: String) =
        // The stores live for the whole test JVM: start logged out, as after a logout.
        IData.clearStates().also { AndroidKeyStore.install() }.let { launch() }.also {
            FingerprintSensor.answer(FingerprintSensor.Answer.MATCH)
            login(walletNumber, password)
            // Polls for up to 10 s until the fingerprint prompt has taken a touch, and fails the
            // test otherwise.
            compose.waitUntil(10_000) { FingerprintSensor.touch() }
            show("Welcome back")
        }

    /** Waits for [text]; on a timeout prints what the screen shows. */
    fun AppDriver.show(text: String, substring: Boolean = false) {
        try {
            waitForText(text, substring)
        } catch (e: Throwable) {
            println(screen())
            // The screen dump is extra output; the original timeout still fails the test.
            throw e
        }
    }

    /**
     * On a non-2xx answer this throws IllegalStateException with path, status and body, unless
     * [allowFailure] is set. The body is parsed as a JSON object either way.
     */
    private fun post(path: String, json: String, auth: String, allowFailure: Boolean = false): JsonObject {
        val request = Request.Builder().url(TestServers.backend.baseUrl() + path).header("Authorization", auth)
            .post(json.toRequestBody("application/json".toMediaType())).build()
        http.newCall(request).execute().use {
            val body = it.body!!.string()
            check(it.isSuccessful || allowFailure) { "$path: ${it.code} $body" }
            return JsonParser.parseString(body).asJsonObject
        }
    }
}
