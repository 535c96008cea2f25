/*
 * Feeds setState AuthResponses that share one JWT access token, and checks the claims copied into
 * the auth store and what setState writes to the REFRESH preference.
 */
package com.ralnerel.merchants.helpers.global

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.ralnerel.merchants.network.models.response.auth.AuthResponse
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.utils.Preferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiTest {

    @Test
    fun setStateReadsBase64UrlClaimsAndKeepsTheRefreshTokenOnlyWhenRemembered() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The payload's base64url form holds '_' ("ama??>>" encodes to "YT8_Pj5A").
        val token = "eyJhbGciOiJIUzI1NiJ9." +
            "eyJtb2JpbGVfbnVtYmVyIjoiMjMzMjQwMDAwMDAyIiwiZW1haWxfYWRkcmVzcyI6ImFtYT8_Pj5AZXhhbXBsZS5jb20iLCJleHBpcmVzQXQiOjF9.sig"
        val refresh = Preferences.customPreference(context, "REFRESH")

        // Without the remember flag, refresh-1 is not written, so REFRESH still reads as empty.
        setState(context, AuthResponse(token, 1200, "refresh-1"))
        // The number and email are decoded from the token's payload, which includes a base64url
        // '_'.
        assertEquals("233240000002", IData.authStore.uiState.value.mobileNumber)
        assertEquals("ama??>>@example.com", IData.authStore.uiState.value.emailAddress)
        assertEquals("", Preferences.getRefreshToken(refresh))

        // Passing true remembers the login, so refresh-2 is written.
        setState(context, AuthResponse(token, 1200, "refresh-2"), true)
        assertEquals("refresh-2", Preferences.getRefreshToken(refresh))
        // Once remembered, a later sign-in without the flag still stores its refresh token.
        setState(context, AuthResponse(token, 1200, "refresh-3"))
        assertEquals("refresh-3", Preferences.getRefreshToken(refresh))
    }
}
