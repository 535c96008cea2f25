/*
 * Turns the five-argument API response into ChangePasswordViewModel state changes. It chooses a
 * branch by mode. On a response with data, either branch shows a success toast, stores the
 * response with setState, and launches merchant and wallet fetches. Once those fetches finish, a
 * completion handler is called with the caller's callback. On an error response it sets apiError
 * and a message, using a fallback when the error has no metadata. The status and throwable
 * arguments are not read.
 */
package com.ralnerel.merchants.ui.views.zenvomex.changepassword

import androidx.lifecycle.viewModelScope
import com.ralnerel.merchants.MerchantApplication
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.helpers.global.setState
import com.ralnerel.merchants.network.models.response.auth.AuthResponse
import com.ralnerel.merchants.network.models.response.error.ErrorResponse
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.ui.components.ToastUtil
import app.ui.actions2.ResultCallback
import handlers.NavigateOnCompletion
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Handles the auth response of a password change.
 * Mode 0: change with the old password, [callback] is the success callback.
 * Any other mode: login with the temporary password, [callback] is the navigation callback.
 */
class PasswordApiCallback(
    private val viewModel: ChangePasswordViewModel,
    private val callback: Function<Unit>,
    private val mode: Int,
) : Function5<AuthResponse?, ErrorResponse?, Boolean, Throwable?, Boolean?, Unit> {

    /**
     * The casts only check the function arity at run time, so a callback of the wrong arity for
     * the mode throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        data: AuthResponse?,
        error: ErrorResponse?,
        status: Boolean,
        throwable: Throwable?,
        hasConnectivity: Boolean?
    ) {
        when (mode) {
            0 -> {
                val onSuccess = callback as () -> Unit
                if (data != null) {
                    ToastUtil.show(
                        "Success",
                        "Successfully updated your password"
                    )
                    // The !! throws if the application instance is null.
                    val context = MerchantApplication.instance?.baseContext!!

                    setState(context, data)

                    // Resets every field to its starting value, including currentStep 0, so the
                    // form is empty after a successful change.
                    viewModel.isLoading.value = false
                    viewModel.isResendingPassword.value = false
                    viewModel.canRequestPasswordResend.value = false
                    viewModel.currentStep.value = 0
                    viewModel.apiError.value = false
                    viewModel.apiErrorMessage.value = ""
                    viewModel.userMobile.value = ""
                    viewModel.userMobileError.value = Pair(false, "")
                    viewModel.userOldPassword.value = ""
                    viewModel.userOldPasswordError.value = Pair(false, "")
                    viewModel.userNewPassword.value = ""
                    viewModel.userNewPasswordError.value = Pair(false, "")
                    viewModel.userNewPasswordConfirm.value = ""
                    viewModel.userNewPasswordConfirmError.value = Pair(false, "")

                    // The two fetches run one after the other, and invokeOnCompletion fires when
                    // the job ends, whether it succeeds, fails or is cancelled.
                    viewModel.viewModelScope.launch {
                        IData.authStore.fetchMerchant()
                        IData.walletStore.fetchWallets()
                    }.invokeOnCompletion(ResultCallback(onSuccess, 0))
                } else if (error != null) {
                    viewModel.apiError.value = true
                    viewModel.apiErrorMessage.value = error.metadata ?: "General Error. Please contact support."
                }

                // This runs for every mode 0 outcome, including one with neither data nor error.
                viewModel.isLoading.value = false
            }
            else -> {
                val navigateTo = callback as (NavItem) -> Unit
                if (data != null) {
                    ToastUtil.show(
                        "Success",
                        "Successfully updated your password"
                    )
                    val context = MerchantApplication.instance?.baseContext!!

                    setState(context, data)

                    // isLoading is not cleared on this success path.
                    viewModel.viewModelScope.launch {
                        // coroutineScope finishes only when both fetches have finished or one has
                        // thrown, and only then does the completion handler run.
                        coroutineScope {
                            IData.authStore.fetchMerchant()
                            IData.walletStore.fetchWallets()
                        }
                    }.invokeOnCompletion(NavigateOnCompletion(1, viewModel, navigateTo))
                } else if (error != null) {
                    viewModel.isLoading.value = false
                    viewModel.apiError.value = true
                    viewModel.apiErrorMessage.value = error.metadata ?: "General Error. Please contact support."
                } else {
                    viewModel.isLoading.value = false
                }
            }
        }
    }
}
