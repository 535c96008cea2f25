/*
 * Holds the Compose state behind a password change screen and starts the network calls that
 * change, log in with, or reset the password. Each call first raises isLoading, builds a request
 * model from the current field values and hands the response to a callback object. Those callbacks
 * write back into the public state fields, so the screen and the callbacks share the view model.
 * startPasswordResendTimeout pairs with PasswordResendTimeoutRunnable to lock and later unlock
 * resend requests.
 */
package com.ralnerel.merchants.ui.views.zenvomex.changepassword

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.register.AuthResultHandler
import app.ui.actions2.ChangePasswordResultHandler
import app.ui.actions2.ResendTimeoutAction
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.network.client.ApiClient
import com.ralnerel.merchants.network.client.ApiService
import com.ralnerel.merchants.network.models.request.auth.login.Login
import com.ralnerel.merchants.network.models.request.auth.resetpassword.change.ResetPassword
import com.ralnerel.merchants.network.models.request.auth.resetpassword.reset.Reset
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.utils.mobileNumberWithDialCode
import ui.callbacks.DeferredUiAction

class ChangePasswordViewModel : ViewModel() {
    val isLoading = mutableStateOf(false)

    val isResendingPassword = mutableStateOf(false)
    val canRequestPasswordResend = mutableStateOf(false)
    /**
     * Starts at step 0 when the stored access token is empty, and at step 1 when a token exists,
     * for example for a user who is already signed in.
     */
    val currentStep = mutableIntStateOf(if (IData.authStore.uiState.value.accessToken.isEmpty()) 0 else 1)

    val apiError = mutableStateOf(false)
    val apiErrorMessage = mutableStateOf("")

    val userMobile = mutableStateOf("")
    /**
     * Each error field pairs an "is in error" flag with its message, and starts as (false, "").
     */
    val userMobileError = mutableStateOf(Pair(false, ""))
    val userOldPassword = mutableStateOf("")
    val userOldPasswordError = mutableStateOf(Pair(false, ""))
    val userNewPassword = mutableStateOf("")
    val userNewPasswordError = mutableStateOf(Pair(false, ""))
    val userNewPasswordConfirm = mutableStateOf("")
    val userNewPasswordConfirmError = mutableStateOf(Pair(false, ""))

    /**
     * Sends the old and new passwords, and PasswordApiCallback in mode 0 clears isLoading and
     * reports success or failure.
     */
    fun changePasswordWithOldPassword(
        onSuccess: () -> Unit,
    ) {
        this.isLoading.value = true

        val route = ResetPassword(
            this.userOldPassword.value,
            this.userNewPassword.value,
        )

        // route.body!! throws if the ResetPassword route has no body.
        ApiService().apiCall(
            call = ApiClient().service(route.baseUrl).passwordChange(route.headers, route.body!!),
            PasswordApiCallback(this, onSuccess, 0)
        )
    }

    fun changePasswordWithTemp(
        navigateTo: (NavItem) -> Unit
    ) {
        this.isLoading.value = true

        // Builds the temporary-password login path and hands its response to AuthResultHandler
        // rather than PasswordApiCallback.
        val action = DeferredUiAction(1, this, navigateTo)

        val resendAction = ResendTimeoutAction(this, 0)

        // The typed number is given its dial code before it is sent, both here and in reset.
        val userMobile = mobileNumberWithDialCode(this.userMobile.value)

        val route = Login(
            mobileNumber = userMobile,
            password = this.userOldPassword.value,
        )

        ApiService().apiCall(
            call = ApiClient().service(route.baseUrl).login(route.headers),
            AuthResultHandler(this, action, resendAction, 2)
        )
    }

    /**
     * With resend = true it also raises isResendingPassword, so a resend can be told apart from a
     * first request.
     */
    fun reset(resend: Boolean = false) {
        if (resend) {
            isResendingPassword.value = true
        }

        this.isLoading.value = true

        val route = Reset(
            mobileNumber = mobileNumberWithDialCode(this.userMobile.value)
        )

        ApiService().apiCall(
            call = ApiClient().service(route.baseUrl).passwordReset(route.headers, route.body!!),
            ChangePasswordResultHandler(this, resend)
        )
    }

    /**
     * Blocks resend requests and posts PasswordResendTimeoutRunnable to allow them again after
     * the 30 s resend timeout.
     */
    fun startPasswordResendTimeout() {
        canRequestPasswordResend.value = false
        // The Runnable is posted to the main looper, so the state change runs on the main thread
        // 30000 ms later.
        Handler(Looper.getMainLooper()).postDelayed(PasswordResendTimeoutRunnable(this), 30000L)
    }
}
