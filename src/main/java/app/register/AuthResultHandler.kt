/*
 * Shared result callback for three auth requests, where branch decides how the loosely typed
 * viewModel, context and navigateTo are cast and used. Branches 0 and 1 treat them as a
 * RegisterViewModel, an Android Context and a NavItem navigation function. In those branches a
 * success builds the register biometric callback with the same branch number, then either
 * registers the refresh token with BiometricHelper or invokes the callback with null, and an error
 * fills the view model's error state. Any other branch treats viewModel as a
 * ChangePasswordViewModel and both context and navigateTo as no-argument actions.
 */
package app.register

import android.content.Context
import androidx.lifecycle.ViewModel
import app.ui.actions2.NavigateAction
import com.ralnerel.merchants.MerchantApplication
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.helpers.biometrics.BiometricHelper
import com.ralnerel.merchants.helpers.global.setState
import com.ralnerel.merchants.network.models.response.auth.AuthResponse
import com.ralnerel.merchants.network.models.response.error.ErrorResponse
import com.ralnerel.merchants.ui.components.ToastUtil
import com.ralnerel.merchants.ui.views.zenvomex.changepassword.ChangePasswordViewModel
import com.ralnerel.merchants.ui.views.auth.register.RegisterViewModel
import com.ralnerel.merchants.ui.views.auth.register.AuthResultHandler as RegisterBiometricCallback

/**
 * The arguments are typed as Any and Function<Unit> because their real types depend on branch;
 * passing values of the wrong types for a branch fails with ClassCastException at the casts below.
 */
class AuthResultHandler(
    private val viewModel: ViewModel,
    private val context: Any,
    private val navigateTo: Function<Unit>,
    private val branch: Int
) : Function5<AuthResponse?, ErrorResponse?, Boolean, Throwable?, Boolean?, Unit> {
    override fun invoke(
        registerResponse: AuthResponse?,
        errorResponse: ErrorResponse?,
        isTimeOutError: Boolean,
        throwable: Throwable?,
        isUnknownError: Boolean?
    ) {
        when (branch) {
            0 -> {
                val registerViewModel = viewModel as RegisterViewModel
                val appContext = context as Context
                if (registerResponse != null) {
                    val cert = registerResponse.refreshToken
                    val callback = RegisterBiometricCallback(
                        appContext,
                        registerResponse,
                        registerViewModel,
                        navigateTo as (NavItem) -> Unit,
                        0
                    )
                    with(BiometricHelper) {
                        if (isBiometricAvailable(appContext)) {
                            this.registerUserBiometrics(
                                appContext,
                                cert,
                                callback,
                                NavigateAction(4, callback)
                            )
                        } else {
                            callback.invoke(null)
                        }
                    }
                } else if (errorResponse != null) {
                    registerViewModel.apiError.value = true
                    // A non-blank metadata string wins; otherwise the message field, then the
                    // generic text. For example, metadata "" with message null yields "General
                    // Error. Please contact support."
                    registerViewModel.apiErrorMessage.value =
                        if (!errorResponse.metadata.isNullOrBlank()) errorResponse.metadata else errorResponse.message ?: "General Error. Please contact support."
                    // Of the three branches, only branch 0 re-enables the OTP resend request after
                    // an error.
                    registerViewModel.canRequestOtpResend.value = true
                    registerViewModel.isLoading.value = false
                } else {
                    registerViewModel.isLoading.value = false
                }
            }

            1 -> {
                val registerViewModel = viewModel as RegisterViewModel
                val appContext = context as Context
                if (registerResponse != null) {
                    val cert = registerResponse.refreshToken
                    val callback = RegisterBiometricCallback(
                        appContext,
                        registerResponse,
                        registerViewModel,
                        navigateTo as (NavItem) -> Unit,
                        1
                    )
                    with(BiometricHelper) {
                        if (isBiometricAvailable(appContext)) {
                            this.registerUserBiometrics(
                                appContext,
                                cert,
                                callback,
                                NavigateAction(4, callback)
                            )
                        } else {
                            callback.invoke(null)
                        }
                    }
                    // Branch 1 shows a success toast right after the biometric step is set up or
                    // the callback is invoked; branch 0 shows none.
                    ToastUtil.show("Success", "Registration completed")
                } else if (errorResponse != null) {
                    registerViewModel.isLoading.value = false
                    registerViewModel.apiError.value = true
                    // Unlike branch 0, metadata is ignored here: message comes first, then title,
                    // then the generic text.
                    registerViewModel.apiErrorMessage.value =
                        errorResponse.message ?: errorResponse.title
                                ?: "General Error. Please contact support."
                } else {
                    registerViewModel.isLoading.value = false
                }
            }

            else -> with(viewModel as ChangePasswordViewModel) {
                // Loading is cleared before the result is inspected, so every outcome of this
                // branch, including both response and error being null, ends with loading off.
                this.isLoading.value = false
                if (registerResponse != null) {
                    // On success, context is the action to run; it runs only after setState has
                    // received the response along with the application's base context.
                    // MerchantApplication.instance must be non-null here, since !! throws
                    // otherwise.
                    with(context as Function0<Unit>) {
                        setState(
                            MerchantApplication.instance?.baseContext!!, registerResponse
                        )
                        this@with.invoke()
                    }
                } else if (errorResponse != null) {
                    // Error code 103 takes the success path: metadata, or an empty string when it
                    // is null, is wrapped in a new AuthResponse with 1200 and an empty string,
                    // stored through setState, and then the context action runs.
                    if (errorResponse.errorCode == 103L) {
                        (context as Function0<Unit>).let {
                            setState(
                                MerchantApplication.instance?.baseContext!!, AuthResponse(
                                    errorResponse.metadata ?: "",
                                    1200,
                                    ""
                                )
                            )
                            it.invoke()
                        }
                    } else {
                        // For any other error the view model shows an error message, and
                        // afterwards navigateTo is cast to a no-argument action and run.
                        this@with.apiError.value = true
                        // Code 104 gets a fixed temporary-password message; otherwise the message
                        // is metadata, then message, then the generic text.
                        this@with.apiErrorMessage.value =
                            if (errorResponse.errorCode == 104L) {
                                "Invalid temporary password provided"
                            } else {
                                errorResponse.metadata
                                    ?: errorResponse.message
                                    ?: "General Error. Please contact support."
                            }
                        (navigateTo as Function0<Unit>).invoke()
                    }
                }
            }
        }
    }
}
