/*
 * Holds the Compose state for a top-up form: the amount, source wallet and destination account,
 * their error pairs, and the loading and approval flags. validateFields fills the error pairs that
 * hasErrors reads, so call it first to get a current answer. getUserDetails looks up the
 * destination account, and topup submits the transfer, with TopupResponseHandler receiving the
 * topup result. resetViewData restores the inputs, errors, approval flag and looked-up account to
 * their starting values.
 */
package com.ralnerel.merchants.ui.views.zenvomex.topup

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.ui.draw.ViewModelResultHandler
import com.ralnerel.merchants.enums.AppEnv
import com.ralnerel.merchants.enums.TopupState
import com.ralnerel.merchants.helpers.AppConfig
import com.ralnerel.merchants.helpers.regex.checkAmountMeetsCriteria
import com.ralnerel.merchants.helpers.regex.checkMobile
import com.ralnerel.merchants.helpers.regex.checkSelector
import com.ralnerel.merchants.network.client.ApiClient
import com.ralnerel.merchants.network.client.ApiService
import com.ralnerel.merchants.network.models.request.topup.Topup
import com.ralnerel.merchants.network.models.request.user.detials.UserDetails
import com.ralnerel.merchants.network.models.response.user.details.AccountDetails
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.utils.mobileNumberWithDialCode

class TopUpViewModel : ViewModel() {
    val topupState = mutableStateOf(TopupState.EnterDetails)
    // Loading state
    val isLoading: MutableState<Boolean> = mutableStateOf(false)
    val apiError: MutableState<Boolean> = mutableStateOf(false)
    val showApproveTransactionMessage = mutableStateOf(false)
    // Input values
    val description = mutableStateOf("Deposit")
    val topUpAmount = mutableStateOf("")
    /**
     * In the TEST environment the destination starts filled with a preset account, otherwise
     * empty; resetViewData repeats this choice, so change both together.
     */
    val walletDestinationAccount = mutableStateOf(when (AppConfig.ENV) {
        AppEnv.TEST -> "500000001"
        else -> ""
    })
    val mobileWalletSource = mutableStateOf("")
    val destinationAccountDetails = mutableStateOf<AccountDetails?>(null)
    /**
     * Country code sent with the account lookup; nothing here changes it.
     */
    private val countryCode = mutableStateOf<String>("GHA")
    // Error validation
    private val accountError: MutableState<Pair<Boolean, String>> = mutableStateOf(Pair(false, ""))
    val topUpAmountError: MutableState<Pair<Boolean, String>> = mutableStateOf(Pair(false, ""))
    val walletDestinationAccountError = mutableStateOf(Pair(false, ""))
    val mobileWalletSourceError = mutableStateOf(Pair(false, ""))

	fun getUserDetails()
    {
		isLoading.value = true
		// The destination number gets a dial code before lookup, and the result goes to
		// ViewModelResultHandler with this view model and the value 1.
		val details = UserDetails(mobileNumberWithDialCode(walletDestinationAccount.value), countryCode.value)
        ApiService().apiCall(
            ApiClient().service(
                details.baseUrl
            ).getAccountDetails(details.headers, details.body!!), ViewModelResultHandler(this, 1)
		)
	}
    fun getWalletSourceOperator(): String?
    {
		return IData.walletStore.getWalletSourceOperator(wallet = mobileWalletSource.value)
	}
    fun hasErrors(): Boolean
    {
		// Only the three pairs set by validateFields count here; accountError does not.
		return mobileWalletSourceError.value.first || walletDestinationAccountError.value.first || topUpAmountError.value.first
	}
    fun resetViewData()
    {
        description.value = "Deposit"
        topUpAmount.value = ""
		walletDestinationAccount.value = when (AppConfig.ENV) {
            AppEnv.TEST -> "500000001"
            else -> ""
        }
        mobileWalletSource.value = ""
		accountError.value = Pair(false, "")
		topUpAmountError.value = Pair(false, "")
		walletDestinationAccountError.value = Pair(false, "")
		mobileWalletSourceError.value = Pair(false, "")
		showApproveTransactionMessage.value = false
		destinationAccountDetails.value = null
	}
    fun topup()
    {
		isLoading.value = true
		// The approval message shows from the moment the request starts, and TopupResponseHandler
		// hides it again whatever the outcome.
		showApproveTransactionMessage.value = true
		// Amount example: "25" becomes 2500, while "2.5" holds a non-digit and becomes 0.
		val topup = Topup(
			description = description.value,
			// Amount in minor units; blank or non-digit input gives 0
			topUpAmountInCents = if (topUpAmount.value.all { it.isDigit() } && topUpAmount.value.isNotBlank()) { topUpAmount.value.toInt() * 100 } else 0,
			currency = IData.walletStore.getWalletCurrency(this.mobileWalletSource.value),
			walletDestinationAccount = mobileNumberWithDialCode(this.walletDestinationAccount.value),
			mobileWalletSource = this.mobileWalletSource.value
		)
        ApiService().apiCall(
            ApiClient().service(topup.baseUrl, 90L).topup(
                topup.headers, topup.body!!
            ), TopupResponseHandler(this)
        )
	}
    /**
     * Each check overwrites its pair, so earlier errors clear once the input passes.
     */
    fun validateFields() {
        mobileWalletSourceError.value = checkSelector("Wallet", mobileWalletSource.value)
        walletDestinationAccountError.value = checkMobile(walletDestinationAccount.value)
        topUpAmountError.value = checkAmountMeetsCriteria(topUpAmount.value, false)
    }
}
