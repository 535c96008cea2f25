/*
 * Keeps the signed-in session in step across IData.authStore, two shared preferences and the
 * server. setState runs after authentication: it stores the access token, copies mobile number and
 * email from the token's claims via setData, then decides whether to keep the refresh token.
 * clearState undoes this: it sends the logout request, resets the remember flag and refresh token,
 * clears IData and navigates home.
 */
package com.ralnerel.merchants.helpers.global

import android.content.Context
import android.util.Base64
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.network.client.ApiClient
import com.ralnerel.merchants.network.client.ApiService
import com.ralnerel.merchants.network.models.response.auth.AuthResponse
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.utils.Mobile
import com.ralnerel.merchants.utils.Preferences
import com.google.gson.Gson
import api.route.DefaultApiRoute

fun clearState(context: Context, navigateTo: (NavItem) -> Unit = {}) {
    // Logout is issued first, before IData is cleared, and the empty callback discards its result.
    logout()
    with(Preferences) {
        setRememberLogin(customPreference(context, "REMEMBER"), false)
        setRefreshToken(customPreference(context, "REFRESH"), "")
    }
    IData.clearStates()
    navigateTo(NavItem.Home)
}

fun logout() {
    ApiService().apiCall(
        ApiClient().service(DefaultApiRoute.INSTANCE.baseUrl).logout(DefaultApiRoute.INSTANCE.headers),
        {}
    )
}

fun setData(token: String) {
    // extract data from the jwt
    val parts = token.split('.')
    // A JWT has exactly three dot-separated parts (header, claims, signature); any other count
    // throws here, before anything is stored.
    if (parts.size != 3) {
        throw IllegalStateException("Invalid token")
    }
    // The middle part is the claims payload (base64url, as JwtHelper.decode reads it); the
    // signature is not checked here.
    val base64Content = parts[1]
    val decodedContent = Base64
        .decode(base64Content, Base64.URL_SAFE)
        .decodeToString()
    val mobile = Gson().fromJson(decodedContent, Mobile::class.java)

    // save data in the local profile
    IData.authStore.setUserData(mobile.mobile_number, mobile.email_address)

}

fun setState(context: Context, authResponse: AuthResponse, disableRemember: Boolean? = null) {
    // set global access token
    IData.authStore.setAccessToken(authResponse.accessToken)

    setData(authResponse.accessToken)
    // check if the user wants to be remembered
    val rememberUser = disableRemember == true
    with(Preferences) {
        if (rememberUser || getRememberLogin(customPreference(context, "REMEMBER"))) {
            setRememberLogin(customPreference(context, "REMEMBER"), true)
            setRefreshToken(customPreference(context, "REFRESH"), authResponse.refreshToken)
        } else {
            setRememberLogin(customPreference(context, "REMEMBER"), false)
            setRefreshToken(customPreference(context, "REFRESH"), "")
        }
    }
}
