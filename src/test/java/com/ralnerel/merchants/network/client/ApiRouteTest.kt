/*
 * Checks the headers, query strings and JSON bodies that the route classes build, without sending
 * anything. Login carries Basic credentials. Most routes read the access token from the auth store
 * for a Bearer header, while Refresh and Reset carry no Authorization. json writes a route's body
 * into an okio Buffer, so the exact JSON text is compared, field order included.
 */
package com.ralnerel.merchants.network.client

import com.ralnerel.merchants.network.models.request.address.Address
import com.ralnerel.merchants.network.models.request.auth.login.Login
import com.ralnerel.merchants.network.models.request.auth.otp.Otp
import com.ralnerel.merchants.network.models.request.auth.refresh.Refresh
import com.ralnerel.merchants.network.models.request.auth.resetpassword.reset.Reset
import com.ralnerel.merchants.network.models.request.document.upload.Upload
import com.ralnerel.merchants.network.models.request.merchant.merchant.get.GetMerchant
import com.ralnerel.merchants.network.models.request.report.Transactions
import com.ralnerel.merchants.network.models.request.wallet.delete.DeleteWallet
import com.ralnerel.merchants.network.models.request.wallet.post.PostWallet
import com.ralnerel.merchants.network.models.request.wallet.verify.PostWalletVerify
import com.ralnerel.merchants.store.IData
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ApiRouteTest {

    /**
     * body!! throws for a route without a body, such as Login.
     */
    private fun json(route: ApiRoute) = Buffer().also { route.body!!.writeTo(it) }.readUtf8()

    @Test
    fun loginSendsBasicAuthAndTheOtherRoutesTheBearerToken() {
        // Bearer headers read the store's access token, so it is set before any route is built.
        IData.authStore.setAccessToken("tok")

        val login = Login("233500000001", "Secret1!").headers
        // Compared with a fixed Basic value for the number and password passed to Login.
        assertEquals("Basic MjMzNTAwMDAwMDAxOlNlY3JldDEh", login["Authorization"])
        assertEquals("application/json", login["Accept"])
        assertEquals("Bearer tok", Transactions(100).headers["Authorization"])
        assertEquals("Bearer tok", GetMerchant.INSTANCE.headers["Authorization"])

        val refresh = Refresh("r1").headers
        // Refresh sends the refresh token in its own header, and leaves Authorization out.
        assertEquals("r1", refresh["X-VantageRefreshToken"])
        assertNull(refresh["Authorization"])
        assertNull(Reset("233500000001").headers["Authorization"])

        val upload = Upload("GhanaCardId", File("card.jpg")).headers
        assertEquals("text/plain", upload["Accept"])
        // Upload sets no Content-Type header of its own, while still accepting text/plain and
        // sending the bearer token.
        assertNull(upload["Content-Type"])
        assertEquals("Bearer tok", upload["Authorization"])
    }

    @Test
    fun queryStringsAndBodiesUseTheApiNames() {
        // The keys are the API's parameter names, and the values are strings, even the size 100.
        assertEquals(mapOf("digitalCode" to "GA-183-8164"), Address("GA-183-8164").queryString)
        assertEquals(mapOf("size" to "100"), Transactions(100).queryString)
        assertEquals(mapOf("reference" to "W1"), DeleteWallet("W1").queryString)
        assertEquals(mapOf("documentType" to "GhanaCardId"), Upload("GhanaCardId", File("card.jpg")).queryString)
        // Login sends only headers: an empty query and a null body.
        assertTrue(Login("233500000001", "x").queryString.isEmpty())
        assertNull(Login("233500000001", "x").body)

        // The field is RefreshToken with a capital R, while the other bodies use lower camel case.
        assertEquals("""{"RefreshToken":"r1"}""", json(Refresh("r1")))
        assertEquals("""{"phoneNumber":"233240000002"}""", json(Otp("233240000002")))
        assertEquals("""{"username":"233240000002"}""", json(Reset("233240000002")))
        assertEquals(
            """{"accountName":"Main","currency":"GHS","isSettlement":true,"mobileWalletOperator":"MTN","msisdn":"233240000002"}""",
            json(PostWallet("Main", "GHS", true, "MTN", "233240000002"))
        )
        assertEquals("""{"otp":"123456","walletReference":"W1"}""", json(PostWalletVerify("123456", "W1")))
    }
}
