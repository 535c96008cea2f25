/*
 * Finishes a login once the biometric prompt returns: it saves the auth session with setState,
 * then loads the merchant and wallets inside the view model's scope. The completed job, including
 * any failure cause, is passed to ViewModelCallback.
 */
package com.ralnerel.merchants.ui.views.auth.login

import android.content.Context
import androidx.biometric.BiometricPrompt
import androidx.lifecycle.viewModelScope
import app.viewmodel.callbacks.ViewModelCallback
import com.ralnerel.merchants.helpers.global.setState
import com.ralnerel.merchants.network.models.response.auth.AuthResponse
import com.ralnerel.merchants.store.IData
import kotlinx.coroutines.launch

class BiometricLoginCallback(
    private val context: Context,
    private val authResponse: AuthResponse,
    private val remember: Boolean,
    private val viewModel: LoginViewModel
) : (BiometricPrompt.AuthenticationResult?) -> Unit {
    // Null when no biometric enrolment took place (biometrics unavailable).
    override fun invoke(result: BiometricPrompt.AuthenticationResult?) {
        // setState runs before the coroutine is launched, so it has returned before either fetch
        // starts.
        setState(context, authResponse, remember)
        viewModel.viewModelScope.launch {
            IData.authStore.fetchMerchant()
            IData.walletStore.fetchWallets()
        }.invokeOnCompletion(ViewModelCallback(viewModel, 2))
    }
}
