/*
 * Holds the merchant session state as one StateFlow of AuthUiState and changes it only through
 * copy-based updates, so each change reaches collectors as a new immutable snapshot. Most setters
 * replace one or two fields. setIsDarkTheme and setEnvironment also write their value outside the
 * flow, to preferences and AppConfig.ENV. refresh exchanges a given or stored refresh token for a
 * new session and can load the merchant and wallets before marking LOGGED_IN. fetchMerchant loads
 * the merchant data and derives the completeness flags from it, and clearState resets everything
 * except the theme.
 */
package com.ralnerel.merchants.store.slices

import android.content.Context

import com.ralnerel.merchants.MerchantApplication
import com.ralnerel.merchants.enums.AppEnv
import com.ralnerel.merchants.helpers.AppConfig
import com.ralnerel.merchants.helpers.global.clearState
import com.ralnerel.merchants.helpers.global.setState
import com.ralnerel.merchants.network.client.ApiClient
import com.ralnerel.merchants.network.client.ApiService
import com.ralnerel.merchants.network.models.request.auth.refresh.Refresh
import com.ralnerel.merchants.network.models.request.merchant.merchant.get.GetMerchant
import com.ralnerel.merchants.network.models.response.merchant.merchant.get.GetMerchantResponse
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.ui.components.ToastDismissType
import com.ralnerel.merchants.ui.components.ToastUtil
import com.ralnerel.merchants.utils.Preferences

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.coroutines.resume

import merchants.filter.ApiResultHandler

class AuthStore {
    private val mutableUiState = MutableStateFlow(AuthUiState())
    /**
     * Read-only view for collectors; all writes go through the private mutable flow above.
     */
    val uiState: StateFlow<AuthUiState> = mutableUiState.asStateFlow()

    fun setLoggedInState(state: LoggedInState) {
        mutableUiState.update { currentState ->
            currentState.copy(loggedInState = state)
        }
    }

    fun setUserData(mobileNumber: String?, emailAddress: String?) {
        mutableUiState.update { currentState ->
            currentState.copy(
                mobileNumber = mobileNumber,
                emailAddress = emailAddress
            )
        }
    }

    fun setIsForFullRegistration(isForFullRegistration: Boolean) {
        mutableUiState.update { currentState ->
            currentState.copy(isForFullRegistration = isForFullRegistration)
        }
    }

    fun setIsDarkTheme(isDarkTheme: Boolean) {
        mutableUiState.update { currentState ->
            currentState.copy(isDarkTheme = isDarkTheme)
        }
        // If the application instance or its context is not available yet, only the in-memory flag
        // changes and the preference is not written.
        if (MerchantApplication.instance?.baseContext != null) {
            val generalPreferences = Preferences.generalPreferences(MerchantApplication.instance!!.baseContext)
            Preferences.setDarkTheme(generalPreferences, isDarkTheme)
        }
    }

    fun setMerchantInfo(merchantInfo: GetMerchantResponse) {
        // Only the first merchant entry is read, and an empty list or a null flag yields false.
        // The prompt is hidden exactly when registration is complete, so isRegistrationComplete =
        // true gives true for both fields.
        val profileIsComplete = merchantInfo.getOrNull(0)?.isRegistrationComplete ?: false
        mutableUiState.update { currentState ->
            currentState.copy(
                merchantInfo = merchantInfo,
                profileIsComplete = profileIsComplete,
                hideCompleteProfilePrompt = profileIsComplete
            )
        }
    }

    fun setProfileComplete(profileIsComplete: Boolean) {
        mutableUiState.update { currentState ->
            currentState.copy(profileIsComplete = profileIsComplete)
        }
    }

    fun setAccessToken(accessToken: String) {
        mutableUiState.update { currentState ->
            currentState.copy(accessToken = accessToken)
        }
    }

    fun toggleHideCompleteProfilePrompt(hideCompleteProfilePrompt: Boolean) {
        mutableUiState.update { currentState ->
            currentState.copy(hideCompleteProfilePrompt = hideCompleteProfilePrompt)
        }
    }

    fun setEnvironment(env: AppEnv) {
        // The global config is written before the flow, so code reacting to the new state already
        // sees the matching ENV.
        AppConfig.ENV = env
        mutableUiState.update { currentState ->
            currentState.copy(environment = env)
        }
    }

    fun refreshInBackground(context: Context) {
        println("refresh called")
        // A missing stored token is sent as an empty string. The result goes to ApiResultHandler
        // with code 0 and is not awaited here.
        val endpoint = Refresh(Preferences.getRefreshToken(Preferences.customPreference(context, "REFRESH")) ?: "")
        ApiService().apiCall(
            ApiClient().service(endpoint.baseUrl).refresh(endpoint.headers), ApiResultHandler(0, context, this)
        )
    }

    suspend fun fetchMerchant() {
        // Suspends until the callback below resumes it. The callback resumes in every branch,
        // including when both response and error are null.
        suspendCancellableCoroutine { continuation ->
            val endpoint = GetMerchant.INSTANCE

            ApiService().apiCall(
                ApiClient().service(endpoint.baseUrl).getMerchant(endpoint.headers)
            ) { response, error, _, _, _ ->
                if (response != null) {
                    setMerchantInfo(response)
                    // Overrides the profileIsComplete value that setMerchantInfo just set. It is
                    // true only when the first entry is active, registration is complete, the
                    // email is verified and kybStatusSummary is "Verified". For example, all flags
                    // true with status "Pending" gives false, while hideCompleteProfilePrompt
                    // keeps the registration-only value.
                    val merchantProfileIsVerified = if (response.isNotEmpty()) (response[0]?.isActive == true && response[0]?.isRegistrationComplete == true && response[0]?.isEmailVerified == true && response[0]?.kybStatusSummary == "Verified") else false
                    setProfileComplete(merchantProfileIsVerified)
                } else if (error != null) {
                    ToastUtil.show("Network Error", "Error getting merchant information. Please contact support", dismissType = ToastDismissType.DISMISSIBLE)
                }
                continuation.resume(Unit)
            }
        }
    }

    /**
     * An explicit refreshToken takes precedence over the one stored in the "REFRESH" preferences.
     */
    suspend fun refresh(context: Context, refreshToken: String? = null, lifecycleScope: CoroutineScope? = null) {
        return suspendCancellableCoroutine { continuation ->
            val token = refreshToken
                ?: Preferences.getRefreshToken(Preferences.customPreference(context, "REFRESH"))

            // With no usable token the call returns at once and loggedInState is left unchanged.
            if (!token.isNullOrBlank()) {
                // LOADING
                setLoggedInState(LoggedInState.LOADING)

                val endpoint = Refresh(refreshToken = token)
                ApiService().apiCall(ApiClient().service(endpoint.baseUrl).refresh(endpoint.headers)
                ) { loginResponse, _, _, _, _ ->
                    if (loginResponse != null) {
                        setState(context, loginResponse, true)

                        // With a scope, LOGGED_IN and the resume wait until the merchant and
                        // wallet fetches end. invokeOnCompletion also runs on failure or
                        // cancellation, so the caller still resumes.
                        if (lifecycleScope != null) {
                            lifecycleScope.launch {
                                fetchMerchant()
                                IData.walletStore.fetchWallets()
                            }.invokeOnCompletion {
                                setLoggedInState(LoggedInState.LOGGED_IN)
                                continuation.resume(Unit)
                            }
                        } else {
                            setLoggedInState(LoggedInState.LOGGED_IN)
                            continuation.resume(Unit)
                        }
                    } else {
                        // Any null refresh response runs the global clearState(context) helper and
                        // then ends in LOGGED_OUT.
                        clearState(context)

                        setLoggedInState(LoggedInState.LOGGED_OUT)
                        continuation.resume(Unit)
                    }
                }
            } else {
                continuation.resume(Unit)
            }
        }
    }

    /**
     * Resets every field to its default but carries the current dark-theme choice over, so
     * clearing the session does not change the theme.
     */
    fun clearState() {
        mutableUiState.update { currentState ->
            AuthUiState(isDarkTheme = currentState.isDarkTheme)
        }
    }
}
