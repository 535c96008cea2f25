/*
 * Reads the payload of a JWT into a Mobile object, and offers checks on that object for expiry and
 * for a merchant reference.
 */
package com.ralnerel.merchants.helpers.features

import android.util.Base64
import android.util.Log
import com.ralnerel.merchants.utils.Mobile
import com.google.gson.Gson
import java.util.Date

/**
 * decode returns null for any token that lacks exactly three dot-separated parts, or that fails
 * base64url decoding or Gson parsing.
 */
object JwtHelper {

    private const val TAG = "JwtHelper"

    fun decode(jwt: String?): Mobile? {
        try {
            val parts = jwt?.split('.')
            if (parts == null || parts.size != 3) {
                Log.d(TAG, "Invalid token")
                Log.e(TAG, "Invalid token")
                return null
            }

            // The payload is the second, base64url-encoded part of the token
            val payload = Base64.decode(parts[1], Base64.URL_SAFE).decodeToString()
            val gson = Gson()
            return gson.fromJson(payload, Mobile::class.java)
        } catch (e: Exception) {
            Log.e(TAG, "Expected JWT string but was not valid. :: ${e.message}")

            return null
        }
    }

    /**
     * expiresAt is compared with Date().time, so it must hold epoch milliseconds; this returns
     * true when 60 000 ms or less remain, including tokens already past expiry.
     */
    fun Mobile.hasExpired(): Boolean {
        val expiresAt = this.expiresAt
        val timeLeftMilliSeconds = expiresAt - Date().time
        return timeLeftMilliSeconds <= 60000
    }

    /**
     * The threshold is 1 200 000 − 60 000 = 1 140 000 ms, so a token with 19 minutes or less left
     * counts as due for refresh.
     */
    fun Mobile.willExpireWithinRefreshTime(): Boolean {
        val expiresAt = this.expiresAt
        val timeLeftMilliSecond = expiresAt - Date().time
        return timeLeftMilliSecond <= 1200000 - 60000
    }

    fun Mobile.hasMerchantReference(): Boolean {
        return merchant_reference != null
    }
}
