/*
 * Holds the state and actions for the wallets screen and its add-and-verify flow. Compose reads
 * the mutable state fields. The action methods start API calls whose results go to handler objects
 * that receive this view model. Only getWallets applies its own result, inside a coroutine.
 * addWallet resets the form and enters CREATE before createWallet posts it. verifyExistingWallet
 * fills the form from a wallet, enters VERIFY and requests an OTP. verifyWallet then sends the
 * typed code with the stored reference.
 */
package com.ralnerel.merchants.ui.views.zenvomex.wallets

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralnerel.merchants.enums.AddWalletStep
import com.ralnerel.merchants.network.client.ApiClient
import com.ralnerel.merchants.network.client.ApiService
import com.ralnerel.merchants.network.models.request.auth.otp.Otp
import com.ralnerel.merchants.network.models.request.dropdown.DropDownItem
import com.ralnerel.merchants.network.models.request.wallet.delete.DeleteWallet
import com.ralnerel.merchants.network.models.request.wallet.post.PostWallet
import com.ralnerel.merchants.network.models.request.wallet.verify.PostWalletVerify
import com.ralnerel.merchants.network.models.response.wallet.get.GetWalletResponseItem
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.utils.mobileNumberWithDialCode
import kotlinx.coroutines.launch
import merchants.filter.ApiResultHandler
import app.wallets.callbacks.DeleteWalletResponseHandler
import app.wallets.callbacks.OtpResponseHandler

@Suppress("MemberVisibilityCanBePrivate", "PropertyName")
class WalletsViewModel : ViewModel() {
    /**
     * Strips every '+' from the stored number only, so a stored "+1234" matches the argument
     * "1234" but not "+1234". Returns the first match in the map's value order, or null.
     */
    fun findWalletByMsisdn(msisdn: String): GetWalletResponseItem? {
        return IData.walletStore.state.mappedWallets.values.firstOrNull {
            it.msisdn.replace("+", "") == msisdn
        }
    }

    init {
        // Reads the auth store's UI state when the view model is created
        IData.authStore.uiState
    }

    val isLoading = mutableStateOf(false)

    /**
     * getWallets replaces the whole list on success; a failed fetch leaves the old entries.
     */
    val walletResponse = mutableStateListOf<GetWalletResponseItem>()

    val apiError = mutableStateOf(false)

    val apiErrorMessage = mutableStateOf("")

    val apiWalletMessage = mutableStateOf("")

    /**
     * Defaults to the first lookup operator, or to an item with empty title and value when the
     * lookup list is empty. It is read once, when the view model is built.
     */
    val userOperator =
        mutableStateOf(
            DropDownItem(
                IData.lookupStore.state.mobileOperators.firstOrNull()?.title ?: "",
                IData.lookupStore.state.mobileOperators.firstOrNull()?.apiValue ?: "",
            ),
        )
    /**
     * Each error pair is a shown flag with its message, starting as not shown.
     */
    val userOperatorError = mutableStateOf(Pair(false, ""))

    val userMobile = mutableStateOf("")
    val userMobileError = mutableStateOf(Pair(false, ""))

    val userAccountName = mutableStateOf("")
    val userAccountNameError = mutableStateOf(Pair(false, ""))

    val addWalletStep = mutableStateOf(AddWalletStep.NONE)
    val otp = mutableStateOf("")
    val otpError = mutableStateOf(Pair(false, ""))
    /**
     * startOtpResendTimeout sets this false, and the delayed StartOtpResendTimeoutRunnable sets it
     * back to true.
     */
    val canRequestOtpResend = mutableStateOf(false)
    val walletReference = mutableStateOf("")

    fun addWallet() {
        // Keeps the current operator when the lookup list is empty.
        IData.lookupStore.state.mobileOperators.firstOrNull()?.let { userOperator.value = it }
        userMobile.value = ""
        userAccountName.value = ""
        walletReference.value = ""
        otp.value = ""
        addWalletStep.value = AddWalletStep.CREATE
    }

    fun createWallet() {
        isLoading.value = true
        // The same dial-code number goes into the request and to ApiResultHandler.
        val mobileNumber = mobileNumberWithDialCode(userMobile.value)
        // The currency is fixed to GHS, and each new wallet is asked for as the default.
        val request =
            PostWallet(
                name = userAccountName.value,
                currency = "GHS",
                isDefault = true,
                mobileWalletOperator = userOperator.value.apiValue,
                msisdn = mobileNumber,
            )
        ApiService().apiCall(
            ApiClient().service(request.baseUrl).postWallet(request.headers, request.body!!), ApiResultHandler(1, this, mobileNumber),
        )
    }

    fun deleteWallet(
        reference: String,
        isDeleting: MutableState<Boolean>,
    ) {
        // Set before the call; DeleteWalletResponseHandler receives this same state object.
        isDeleting.value = true
        // Looked up before the call; null when no listed wallet has this reference.
        val deletedWallet = walletResponse.firstOrNull { it.reference == reference }
        val request = DeleteWallet(reference = reference)
        ApiService().apiCall(
            ApiClient().service(request.baseUrl).deleteWallet(request.headers, request.queryString), DeleteWalletResponseHandler(this, deletedWallet, reference, isDeleting),
        )
    }

    fun getWallets(onComplete: () -> Unit) {
        isLoading.value = true
        viewModelScope.launch {
            val result = IData.walletStore.fetchWallets()
            // Cleared before the result is applied, whatever the outcome.
            isLoading.value = false
            // When neither success nor failure is set, the list and error fields stay unchanged,
            // but onComplete still runs.
            when {
                result.success != null -> {
                    walletResponse.clear()
                    walletResponse.addAll(result.success!!)
                }

                result.failure != null -> {
                    // failure.first holds the message and failure.second holds the error flag.
                    apiErrorMessage.value = result.failure!!.first
                    apiError.value = result.failure.second
                }
            }
            onComplete()
        }
    }

    fun resendOtp() {
        isLoading.value = true
        // Reads the form's number, so userMobile must already be set before this is called.
        val mobileNumber = mobileNumberWithDialCode(userMobile.value)
        val request =
            Otp(mobileNumber = mobileNumber)
        ApiService().apiCall(
            ApiClient().service(request.baseUrl).otp(request.headers, request.body!!), OtpResponseHandler(this, 0),
        )
    }

    fun verifyExistingWallet(wallet: GetWalletResponseItem) {
        // Matches the operator title against the wallet's operator, ignoring case, and keeps the
        // current choice if none matches.
        userOperator.value =
            IData.lookupStore.state.mobileOperators.firstOrNull {
                wallet.mobileWalletOperator.equals(
                    it.title,
                    ignoreCase = true,
                )
            }
                ?: userOperator.value
        userMobile.value = wallet.msisdn
        userAccountName.value = wallet.accountName
        // The reference comes from the wallet store, not from the wallet passed in. It is empty
        // when no stored wallet has that number.
        walletReference.value = findWalletByMsisdn(wallet.msisdn.replace("+", ""))?.reference ?: ""
        addWalletStep.value = AddWalletStep.VERIFY
        // Runs last because resendOtp reads the userMobile set above.
        resendOtp()
    }

    fun verifyWallet() {
        isLoading.value = true
        // Sends whatever walletReference holds, which is empty after addWallet or after a failed
        // lookup.
        val request =
            PostWalletVerify(
                walletOTP = otp.value,
                walletReference = walletReference.value,
            )
        ApiService().apiCall(
            ApiClient().service(request.baseUrl).postWalletVerify(request.headers, request.body!!), OtpResponseHandler(this, 1),
        )
    }

    /**
     * Blocks OTP resends and posts StartOtpResendTimeoutRunnable to allow them again after the
     * 30 s resend timeout.
     */
    fun startOtpResendTimeout() {
        canRequestOtpResend.value = false
        // The runnable runs on the main thread. Each call posts a new runnable without removing
        // earlier ones, so a pending earlier runnable can re-enable resend before this call's 30 s
        // have passed.
        Handler(Looper.getMainLooper()).postDelayed(StartOtpResendTimeoutRunnable(this), 30000L)
    }
}
