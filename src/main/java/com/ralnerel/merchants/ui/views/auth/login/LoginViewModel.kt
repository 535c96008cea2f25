/*
 * Backs the login screen with Compose state for loading and API errors, and starts three flows.
 * Password login builds a Login route from the dial-code number and sends it through ApiService,
 * and LoginResultHandler handles the response. Biometric login runs only when a saved biometrics
 * preference exists and the device supports biometrics. Refresh asks the auth store to renew the
 * session, then hands completion to SessionRefreshHandler.
 */
package com.ralnerel.merchants.ui.views.auth.login

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.loginscreen.LoginResultHandler
import app.ui.callbacks.DashboardActionCallback
import app.ui.lambdas.BiometricErrorHandler
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.helpers.biometrics.BiometricHelper
import com.ralnerel.merchants.network.client.ApiClient
import com.ralnerel.merchants.network.client.ApiService
import com.ralnerel.merchants.network.models.request.auth.login.Login
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.utils.Preferences
import com.ralnerel.merchants.utils.mobileNumberWithDialCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LoginViewModel : ViewModel() {
    /**
     * Set to true when login starts; SessionRefreshHandler sets it back to false when the
     * refreshed session is not logged in.
     */
    val isLoading: MutableState<Boolean> = mutableStateOf(false)
    val apiError: MutableState<Boolean> = mutableStateOf(false)
    val apiErrorMessage: MutableState<String> = mutableStateOf("")

    fun attemptLoginWithBiometrics(
        context: Context, navigateTo: (NavItem) -> Unit, scope: CoroutineScope?
    ) {
        val biometrics = Preferences.getBiometrics(Preferences.generalPreferences(context))

        // A null or blank preference means biometrics were never saved, so the method returns
        // without showing a prompt.
        if (biometrics.isNullOrBlank()) return

        val biometricHelper = BiometricHelper

        // Check if biometrics is available
        if (biometricHelper.isBiometricAvailable(context = context)) {
            // Authenticate the user before proceeding with login
            // The decrypted refresh token is stored and used to refresh the session
            // (DashboardActionCallback's branch 1); a failure clears biometrics (selector 3).
            biometricHelper.authenticateUser(
                context = context as FragmentActivity,
                onSuccess = DashboardActionCallback(context, this, navigateTo, scope ?: viewModelScope, 1),
                onFailure = { BiometricErrorHandler(context, 3).invoke() }
            )
        }
    }

    /**
     * The result is delivered through LoginResultHandler, which receives the remember flag and this
     * view model.
     */
    fun login(context: Context, username: String, password: String, remember: Boolean, navigateTo: (NavItem) -> Unit) {
        isLoading.value = true
        // The username is treated as a mobile number and given its dial code before the request is
        // built.
        val mobileNumber = username.mobileNumberWithDialCode()
        val apiRoute = Login(mobileNumber, password)

        // A new client is created for each call, using the base URL carried by the Login route.
        val service = ApiClient().service(baseUrl = apiRoute.baseUrl)
        ApiService().apiCall(
            call = service.login(apiRoute.headers),
            onResponse = LoginResultHandler(this, context, remember)
        )
    }

    fun refresh(
        context: Context,
        navigateTo: (NavItem) -> Unit = {},
        mobileNumber: String? = null,
        scope: CoroutineScope? = null,
        onComplete: () -> Unit = {}
    ) {
        // The refresh coroutine always runs in this view model's scope; the scope argument is only
        // forwarded to the auth store.
        viewModelScope.launch {
            IData.authStore.refresh(context, mobileNumber, scope)
        }.invokeOnCompletion(SessionRefreshHandler(this, onComplete, navigateTo))
    }
}
