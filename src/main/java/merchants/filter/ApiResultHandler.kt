/*
 * A five-argument callback that applies an API result to app state, with variant picking what
 * target and argument are cast to. The first argument carries the success payload and the second
 * the error payload. The status-error, throwable and addingWallet arguments are never read. Each
 * branch casts its inputs on entry, so a handler built with mismatched types fails with
 * ClassCastException only when invoked.
 */
package merchants.filter

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.ralnerel.merchants.enums.AddWalletStep
import com.ralnerel.merchants.enums.MessageType
import com.ralnerel.merchants.helpers.global.clearState
import com.ralnerel.merchants.helpers.global.setState
import com.ralnerel.merchants.network.models.response.GenericSuccess
import com.ralnerel.merchants.network.models.response.auth.AuthResponse
import com.ralnerel.merchants.network.models.response.error.ErrorResponse
import com.ralnerel.merchants.network.models.response.wallet.post.PostWalletResponse
import com.ralnerel.merchants.store.slices.AuthStore
import com.ralnerel.merchants.store.slices.LoggedInState
import com.ralnerel.merchants.ui.components.ToastUtil
import com.ralnerel.merchants.ui.views.zenvomex.wallets.WalletsViewModel
import com.ralnerel.merchants.ui.views.auth.register.RegisterViewModel
import com.ralnerel.merchants.ui.views.auth.register.RegistrationProgress
import com.ralnerel.merchants.ui.views.auth.register.OtpResendTimeoutRunnable
import ui.callbacks.DeferredUiAction

// variant selects the handled call: 0 = auth refresh, 1 = add wallet, otherwise = OTP registration
class ApiResultHandler(
    val variant: Int,
    val target: Any?,
    val argument: Any?
): Function5<Any?, Any?, Any?, Any?, Any?, Unit>
{
    override fun invoke(
        data: Any?,
        apiError: Any?,
        isStatusError: Any?,
        throwable: Any?,
        addingWallet: Any?
    ) {
        when (variant) {
            0 -> {
                // Any null response, not only an error, clears stored state and logs the user out.
                val response = data as AuthResponse?
                val context = target as Context
                val authStore = argument as AuthStore
                if (response != null) {
                    setState(context, response, true)
                    authStore.setLoggedInState(LoggedInState.LOGGED_IN)
                } else {
                    clearState(context)
                    authStore.setLoggedInState(LoggedInState.LOGGED_OUT)
                }
            }
            1 -> {
                val walletsViewModel = target as WalletsViewModel
                val mobileNumber = argument as String
                // On success it reloads wallets, passing a DeferredUiAction that carries the view
                // model and mobile number.
                if(data as PostWalletResponse? != null) walletsViewModel.getWallets(DeferredUiAction(8, walletsViewModel, mobileNumber))
                else {
                    // Only a non-null error payload shows the message; if data and apiError are
                    // both null, nothing changes, including addWalletStep.
                    if (apiError as ErrorResponse? != null) {
                        walletsViewModel.apiError.value = true
                        walletsViewModel.apiErrorMessage.value =
                            "We were unable to add $mobileNumber to your wallet. Please try again"
                        ToastUtil.show(
                            title = "Error",
                            message = "We were unable to add $mobileNumber to your wallet. Please try again",
                            MessageType.Error
                        )
                        walletsViewModel.addWalletStep.value = AddWalletStep.NONE
                    }
                }
            }
            else -> {
                val success = data as GenericSuccess?
                val response = apiError as ErrorResponse?
                val registerViewModel = target as RegisterViewModel
                val isResend = argument as Boolean?
                if (success != null) {
                    registerViewModel.currentStep.value = RegistrationProgress.PARTIAL_REG
                    // Each success posts its own runnable, so every resend schedules a separate
                    // run 30 seconds after its own post.
                    Handler(Looper.getMainLooper()).postDelayed(OtpResendTimeoutRunnable(registerViewModel), 30000L)
                    if (isResend == true) {
                        registerViewModel.isResendOtpLoading.value = false
                        ToastUtil.show(
                            title = "Success",
                            message = "OTP sent successful",
                            MessageType.Success
                        )
                    }
                } else if (response != null) {
                    registerViewModel.apiError.value = true
                    val metadata = response.metadata
                    // Blank-checked metadata wins, then message, then the fixed fallback; for
                    // example, metadata "  " with a null message yields the general error text.
                    registerViewModel.apiErrorMessage.value = if (!metadata.isNullOrBlank()) {
                        response.metadata
                    } else {
                        response.message ?: "General Error. Please contact support."
                    }
                    // The error toast appears only for a resend; a first send shows just the view
                    // model error.
                    if (isResend == true) {
                        ToastUtil.show(
                            title = "Error",
                            message = "Could not send OTP",
                            MessageType.Error
                        )
                    }
                }
                // Both loading flags are cleared on every outcome of this variant, even when both
                // payloads are null.
                registerViewModel.isLoading.value = false
                registerViewModel.isResendOtpLoading.value = false
            }
        }
    }
}
