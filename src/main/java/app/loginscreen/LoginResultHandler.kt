/*
 * Handles the outcome of a login request, which carries either a successful auth response, an
 * error response, or neither. On success it builds a BiometricLoginCallback and registers the
 * refresh token through BiometricHelper when biometrics are available; otherwise it invokes the
 * callback directly with null. On an error response it clears loading, raises the API error with a
 * message and sets the store to logged out. With neither, it only clears loading; the timeout,
 * throwable and unknown-error arguments are not read.
 */
package app.loginscreen

import android.content.Context
import app.ui.actions2.NavigateAction
import com.ralnerel.merchants.helpers.biometrics.BiometricHelper
import com.ralnerel.merchants.network.models.response.auth.AuthResponse
import com.ralnerel.merchants.network.models.response.error.ErrorResponse
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.store.slices.LoggedInState
import com.ralnerel.merchants.ui.views.auth.login.BiometricLoginCallback
import com.ralnerel.merchants.ui.views.auth.login.LoginViewModel

class LoginResultHandler(
    private val viewModel: LoginViewModel,
    private val context: Context,
    private val userRemembered: Boolean
) : Function5<AuthResponse?, ErrorResponse?, Boolean, Throwable?, Boolean?, Unit> {
    override fun invoke(
        loginResponse: AuthResponse?,
        errorResponse: ErrorResponse?,
        isTimeOutError: Boolean,
        throwable: Throwable?,
        isUnknownError: Boolean?
    ) {
        if (loginResponse != null) {
            val cert = loginResponse.refreshToken
            val callback = BiometricLoginCallback(
                context = context,
                authResponse = loginResponse,
                remember = userRemembered,
                viewModel = viewModel
            )
            with(BiometricHelper) {
                if (isBiometricAvailable(context)) {
                    registerUserBiometrics(
                        context, cert, callback,
                        NavigateAction(3, callback))
                } else {
                    // Without biometrics the same callback is invoked at once with a null argument
                    // instead of being handed to the registration step.
                    callback.invoke(null)
                }
            }
        } else if (errorResponse != null) {
            viewModel.isLoading.value = false
            viewModel.apiError.value = true
            // Error code 104 maps to a fixed credentials message; any other code, or none, shows
            // the server message, falling back to the generic text when that message is null.
            viewModel.apiErrorMessage.value =
                if (errorResponse.errorCode != null && errorResponse.errorCode == 104L) {
                    "Invalid username or password"
                } else {
                    errorResponse.message ?: "General Error. Please contact support."
                }
            IData.authStore.setLoggedInState(LoggedInState.LOGGED_OUT)
        } else {
            viewModel.isLoading.value = false
        }
    }
}
