/*
 * Finishes registration once the biometric step returns: it stores the auth response through
 * setState and then sends the user on. In mode 0 it decodes the access token and checks for a
 * merchant reference. With a reference, the merchant and its wallets load in the view model's
 * scope and RegisterNavHandler navigates when that job completes. Without one, the spinner stops,
 * the auth store is marked logged in and Home opens directly. Any other mode stores the response
 * with the saved remember-login choice, fetches the merchant and navigates through
 * RegisterNavHandler.
 */
package com.ralnerel.merchants.ui.views.auth.register

import android.content.Context
import androidx.biometric.BiometricPrompt
import androidx.lifecycle.viewModelScope
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.helpers.features.JwtHelper
import com.ralnerel.merchants.helpers.global.setState
import com.ralnerel.merchants.network.models.response.auth.AuthResponse
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.store.slices.LoggedInState
import com.ralnerel.merchants.utils.Preferences
import kotlinx.coroutines.launch
import app.register.RegisterNavHandler

/**
 * Implements a function type, so it can be passed straight to anything that expects a callback
 * taking a nullable authentication result; invoke never reads that result.
 */
class AuthResultHandler(
    private val context: Context,
    private val response: AuthResponse,
    private val viewModel: RegisterViewModel,
    private val navigateTo: (NavItem) -> Unit,
    private val mode: Int
) : (BiometricPrompt.AuthenticationResult?) -> Unit {
    // Null when no biometric enrolment took place (biometrics unavailable).
    override fun invoke(result: BiometricPrompt.AuthenticationResult?) {
        // Mode 0 follows a partial registration, any other mode a full registration.
        when (mode) {
            0 -> {
                // Unlike the other branch, this one passes false instead of the saved
                // remember-login preference.
                setState(context, response, false)
                val jwtPayload = JwtHelper.decode(response.accessToken)
                // A token that fails to decode gives a null payload, which counts the same as
                // having no merchant reference.
                val hasMerchantRef =
                    jwtPayload?.let { with(JwtHelper) { it.hasMerchantReference() } } ?: false
                if (hasMerchantRef) {
                    // The merchant and its wallets are fetched first; the handler then navigates.
                    viewModel.viewModelScope.launch {
                        viewModel.fetchMerchantAndWalletsAfterPartialRegister()
                    }.invokeOnCompletion(RegisterNavHandler(viewModel, navigateTo))
                } else {
                    // Nothing is fetched on this path, so loading is cleared and the logged-in
                    // state is set here, before Home opens.
                    viewModel.isLoading.value = false
                    IData.authStore.setLoggedInState(LoggedInState.LOGGED_IN)
                    navigateTo(NavItem.Home)
                }
            }

            else -> {
                // Reads the REMEMBER preference, so the stored session follows the user's
                // remember-login choice.
                val rememberOn = Preferences.getRememberLogin(
                    Preferences.customPreference(context, "REMEMBER")
                )
                setState(context, response, rememberOn)
                // The new merchant is fetched before Home, so the profile progress shows it.
                viewModel.viewModelScope.launch {
                    viewModel.fetchMerchantAfterFullRegister()
                }.invokeOnCompletion(RegisterNavHandler(navigateTo, viewModel))
            }
        }
    }
}
