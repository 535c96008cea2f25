/*
 * Checks JwtHelper.decode on hand-built tokens, and the expiry and refresh-window checks on Mobile
 * values set relative to the current time.
 */
package com.ralnerel.merchants.helpers.features

import android.util.Base64
import com.ralnerel.merchants.helpers.features.JwtHelper.hasExpired
import com.ralnerel.merchants.helpers.features.JwtHelper.willExpireWithinRefreshTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JwtHelperTest {

    /**
     * Builds header.payload.signature, each part base64url without padding or line breaks. The
     * signature is a literal, so only decoding is tested, not verification.
     */
    private fun token(payload: String): String {
        val flags = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        return listOf("""{"alg":"HS256"}""", payload, "sig")
            .joinToString(".") { Base64.encodeToString(it.toByteArray(), flags) }
    }

    @Test
    fun decodesTheClaimsAndRejectsMalformedTokens() {
        val mobile = JwtHelper.decode(token("""{"mobile_number":"233500000001","email_address":"a@b.co","merchant_reference":"M1","expiresAt":42}"""))!!
        assertEquals("233500000001", mobile.mobile_number)
        assertEquals("M1", mobile.merchant_reference)
        assertEquals(42L, mobile.expiresAt)
        // A token with two parts, or null, decodes to null instead of throwing.
        assertNull(JwtHelper.decode("only.two"))
        assertNull(JwtHelper.decode(null))
    }

    @Test
    fun expiryAndRefreshWindows() {
        val now = System.currentTimeMillis()
        // expiresAt is in epoch milliseconds, so each value lies ms after now.
        fun at(ms: Long) = com.ralnerel.merchants.utils.Mobile("1", "e", expiresAt = now + ms)
        // A token 30 seconds from expiry already counts as expired, while one 2 minutes away does
        // not. That same 2 minutes falls inside the refresh window, and 30 minutes falls outside
        // it.
        assertTrue(at(30_000).hasExpired())
        assertFalse(at(120_000).hasExpired())
        assertTrue(at(120_000).willExpireWithinRefreshTime())
        assertFalse(at(30 * 60_000).willExpireWithinRefreshTime())
    }
}
