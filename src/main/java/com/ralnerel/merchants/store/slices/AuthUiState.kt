/*
 * Immutable snapshot of the authentication and merchant session state, with some defaults read
 * from preferences and config at construction time.
 */
package com.ralnerel.merchants.store.slices

import com.ralnerel.merchants.MerchantApplication
import com.ralnerel.merchants.enums.AppEnv
import com.ralnerel.merchants.helpers.AppConfig
import com.ralnerel.merchants.network.models.response.merchant.merchant.get.GetMerchantResponse
import com.ralnerel.merchants.utils.Preferences

/**
 * isDarkTheme rereads the saved preference on each construction, and hideCompleteProfilePrompt
 * defaults to the profileIsComplete argument. The !! requires MerchantApplication.instance to be
 * set.
 */
data class AuthUiState(
    val loggedInState: LoggedInState = LoggedInState.UNSET,
    val mobileNumber: String? = "",
    val emailAddress: String? = "",
    val isForFullRegistration: Boolean = false,
    val isDarkTheme: Boolean = MerchantApplication.instance!!.baseContext?.let { Preferences.isDarkTheme(Preferences.generalPreferences(it)) } ?: false,
    val merchantInfo: GetMerchantResponse? = null,
    val profileIsComplete: Boolean = false,
    val accessToken: String = "",
    val hideCompleteProfilePrompt: Boolean = profileIsComplete,
    val environment: AppEnv = AppConfig.ENV
)
