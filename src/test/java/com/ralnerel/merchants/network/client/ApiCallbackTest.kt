/*
 * Checks how ApiCallback sorts Retrofit responses. An error body in the API's JSON form reaches
 * onError with its code and message, while an empty or non-JSON error body goes to onFailure.
 * outcome feeds a hand-made Response straight into onResponse, so no request is sent. The second
 * test makes a real login against MerchantBackend and runs the main looper until ApiService hands
 * back the error.
 */
package com.ralnerel.merchants.network.client

import android.os.Looper
import com.ralnerel.merchants.network.models.request.auth.login.Login
import com.ralnerel.merchants.network.models.response.GenericSuccess
import com.ralnerel.merchants.network.models.response.error.ErrorResponse
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Call
import retrofit2.Response
import stubs.backend.MerchantBackend
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ApiCallbackTest {

    private fun outcome(response: Response<GenericSuccess>): String {
        // Stays empty if no callback runs.
        var result = ""
        // The call is only onResponse's argument and is not executed here, so its host is not
        // contacted.
        val call = ApiClient().service("http://merchant-backend.test/").logout(hashMapOf())
        object : ApiCallback<GenericSuccess>() {
            override fun onError(call: Call<GenericSuccess>, response: ErrorResponse) {
                result = "error ${response.errorCode} ${response.message}"
            }

            override fun onSuccess(call: Call<GenericSuccess>, response: GenericSuccess) {
                result = "success"
            }

            override fun onFailure(call: Call<GenericSuccess>, t: Throwable) {
                result = "failure"
            }
        }.onResponse(call, response)
        return result
    }

    @Test
    fun errorBodiesAreParsedAndUnreadableOnesFail() {
        val json = "application/json".toMediaType()
        assertEquals(
            "error 104 Invalid username or password",
            outcome(Response.error(401, """{"errorCode":104,"message":"Invalid username or password"}""".toResponseBody(json)))
        )
        // An empty 500 body cannot be read as an ErrorResponse, so it goes to onFailure instead of
        // onError.
        assertEquals("failure", outcome(Response.error(500, "".toResponseBody(json))))
        // A gateway's HTML page also goes to onFailure.
        assertEquals("failure", outcome(Response.error(502, "<html>Bad gateway</html>".toResponseBody("text/html".toMediaType()))))
    }

    @Test
    fun aWrongPasswordReachesTheCallerAsError104() {
        val backend = MerchantBackend.start(0)
        System.setProperty("merchants.api.url", backend.baseUrl())
        try {
            val route = Login("233500000001", "wrong")
            var error: ErrorResponse? = null
            // Only the lambda's second argument, the ErrorResponse, is kept.
            ApiService().apiCall(ApiClient().service(route.baseUrl).login(route.headers)) { _, e, _, _, _ -> error = e }
            val deadline = System.currentTimeMillis() + 10_000
            // Polls for up to 10 seconds. idleFor moves the main looper clock 50 ms and runs the
            // callbacks posted there, while sleep gives the network thread time.
            while (error == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(50)
            }
            // 104 is the code that comes with the invalid username or password message in the
            // first test.
            assertEquals(104L, error?.errorCode)
        } finally {
            // The property is cleared so later tests in the JVM do not aim at this stopped
            // backend.
            System.clearProperty("merchants.api.url")
            backend.stop()
        }
    }
}
