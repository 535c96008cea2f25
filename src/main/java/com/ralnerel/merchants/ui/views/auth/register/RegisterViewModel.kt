/*
 * Holds the Compose state for a registration flow with two paths. The partial path covers mobile
 * number, OTP, email and password. The full path covers names, trading and tax details, company
 * registration date and address. Each request method sets loading flags and builds a route object,
 * whose base URL, headers and body feed the ApiClient service. It then passes the call to
 * ApiService with a result handler that is given this view model and a numeric code. Address
 * search keeps its latest call so that a newer query cancels it. The suspend fetch methods refresh
 * store data once registration has finished.
 */
package com.ralnerel.merchants.ui.views.auth.register

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.register.AuthResultHandler
import app.ui.draw.ViewModelResultHandler
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.network.client.ApiClient
import com.ralnerel.merchants.network.client.ApiService
import com.ralnerel.merchants.network.models.request.address.Address
import com.ralnerel.merchants.network.models.request.auth.otp.Otp
import com.ralnerel.merchants.network.models.request.merchant.register.full.FullRegister
import com.ralnerel.merchants.network.models.request.merchant.register.partial.PartialRegister
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.utils.mobileNumberWithDialCode
import merchants.filter.ApiResultHandler
import retrofit2.Call

class RegisterViewModel : ViewModel() {
    /**
     * The store's UI state is read only while properties are initialised, so later changes in the
     * store do not update the mobile, email or starting step.
     */
    private val uiState = IData.authStore.uiState

    val isResendOtpLoading = mutableStateOf(false)
    val isLoading = mutableStateOf(false)
    val isSearching = mutableStateOf(false)
    val canRequestOtpResend = mutableStateOf(false)
    val apiError = mutableStateOf(false)
    val apiErrorMessage = mutableStateOf("")
    /**
     * The starting step is fixed at construction: a true full-registration flag starts at
     * FULL_REG, and false starts at mobile number entry.
     */
    val currentStep = mutableStateOf(
        when (uiState.value.isForFullRegistration) {
            true -> RegistrationProgress.FULL_REG
            false -> RegistrationProgress.MOBILE_NUMBER
        }
    )
    /**
     * The name is fully qualified because the imported Address is the lookup route, while this is
     * the full-registration address model; it is null when no lookup result is held.
     */
    val addressResponse = mutableStateOf<com.ralnerel.merchants.network.models.request.merchant.register.full.Address?>(
        null
    )
    val datePickerShowing = mutableStateOf(false)

    //Partial registration params
    private var addressCall: Call<*>? = null
    /**
     * Falls back to an empty string when the store has no mobile number.
     */
    val userMobile = mutableStateOf(uiState.value.mobileNumber ?: "")
    /**
     * Each error state pairs a flag with a message, and (false, "") means the field has no error.
     */
    val userMobileError = mutableStateOf(Pair(false, ""))
    val userPassword = mutableStateOf("")
    val userPasswordError = mutableStateOf(Pair(false, ""))
    val userEmail = mutableStateOf(uiState.value.emailAddress ?: "")
    val userEmailError = mutableStateOf(Pair(false, ""))
    val userOtp = mutableStateOf("")
    val userOtpError = mutableStateOf(Pair(false, ""))

    //Full registration params
    val userFirstName = mutableStateOf("")
    val userFirstNameError = mutableStateOf(Pair(false, ""))
    val userLastName = mutableStateOf("")
    val userLastNameError = mutableStateOf(Pair(false, ""))
    /**
     * Defaults to GHS and is private, so fullRegister always sends it unless it becomes null, in
     * which case it sends "".
     */
    private val currency = mutableStateOf<String?>("GHS")
    private val currencyError = mutableStateOf(Pair(false, ""))
    val userTradingName = mutableStateOf("")
    val userTradingNameError = mutableStateOf(Pair(false, ""))
    val userTaxNumber = mutableStateOf("")
    val userTaxNumberError = mutableStateOf(Pair(false, ""))
    val userCompanyRegistrationNumber = mutableStateOf("")
    val userCompanyRegistrationNumberError = mutableStateOf(Pair(false, ""))
    /**
     * The default RegistrationDate has epoch 0, so its apiDate stays "" until a date is set.
     */
    val userCompanyRegistrationDate = mutableStateOf(RegistrationDate())
    val userCompanyRegistrationDateError = mutableStateOf(Pair(false, ""))
    val userAddress = mutableStateOf("")
    val userAddressError = mutableStateOf(Pair(false, ""))
    /**
     * Decides in fullRegister whether the manual lines or the looked-up address are sent.
     */
    val addressInputTypeManual = mutableStateOf(false)
    val manualAddressLine1 = mutableStateOf("")
    val manualAddressLine1Error = mutableStateOf(Pair(false, ""))
    val manualAddressLine2 = mutableStateOf("")
    val manualAddressLine2Error = mutableStateOf(Pair(false, ""))
    val manualPostalCode = mutableStateOf("")
    val manualPostalCodeError = mutableStateOf(Pair(false, ""))
    val manualCity = mutableStateOf("")
    val manualCityError = mutableStateOf(Pair(false, ""))

    /**
     * The resend parameter is nullable, so only an explicit true turns on the resend spinner,
     * while isLoading is set on every call.
     */
    fun otp(resend: Boolean? = false) {
        if (resend == true) {
            isResendOtpLoading.value = true
        }
        isLoading.value = true
        // The typed number is combined with the dial code before the OTP route is built.
        val route = Otp(mobileNumberWithDialCode(userMobile.value))
        ApiService().apiCall(
            ApiClient().service(route.baseUrl).otp(route.headers, route.body!!),
            ApiResultHandler(
                2,
                this,
                resend
            )
        )
    }

    fun address(address: String) {
        isSearching.value = true
        val route =
            Address(address)
        // The new call is built before the old one is cancelled, so the cancel always targets the
        // previous lookup.
        val call =
            ApiClient().service(route.baseUrl)
                .address(route.headers, route.queryString)
        addressCall?.cancel() //limit the api calls by only processing the latest one
        // It is stored so that the next lookup, or a blank field, can cancel it.
        addressCall = call
        ApiService().apiCall(
            call,
            ViewModelResultHandler(this, 2)
        )
    }

    /**
     * The address code is looked up as it is typed; [address] drops the lookup still running, so
     * only the latest text is answered. Clearing the field clears the earlier result.
     */
    fun userAddressChanged(text: String) {
        // Whitespace-only text counts as blank and clears the search instead of sending a lookup.
        if (text.isBlank()) {
            addressCall?.cancel()
            isSearching.value = false
            addressResponse.value = null
        } else {
            address(text)
        }
    }

    fun fullRegister(context: Context, navigateTo: (NavItem) -> Unit) {
        isLoading.value = true
        apiError.value = false
        apiErrorMessage.value = ""
        // Sets the country in place on the held lookup result, and does nothing when there is
        // none.
        addressResponse.value?.country = "GHA"
        val useManual = addressInputTypeManual.value
        // In manual mode the address is built from the four manual fields with country GHA and two
        // null fields; otherwise the lookup result is sent and may be null.
        val route =
            FullRegister(
                if (useManual)
                    com.ralnerel.merchants.network.models.request.merchant.register.full.Address(
                        manualAddressLine1.value,
                        manualAddressLine2.value,
                        manualCity.value,
                        "GHA",
                        null,
                        null,
                        manualPostalCode.value
                    )
                else addressResponse.value,
                when (useManual) {
                    // The free-text address is sent only when the lookup path is used.
                    true -> null
                    false -> userAddress.value
                },
                userCompanyRegistrationDate.value.apiDate,
                userCompanyRegistrationNumber.value,
                currency.value ?: "",
                userFirstName.value,
                userLastName.value,
                userTaxNumber.value,
                userTradingName.value,
                userEmail.value
            )
        // The handler code here is 1, while partialRegister passes 0.
        ApiService().apiCall(
            ApiClient().service(route.baseUrl).fullRegister(route.headers, route.body!!),
            AuthResultHandler(
                this,
                context,
                navigateTo,
                1
            )
        )
    }

    /**
     * Unlike fullRegister, this does not reset apiError or apiErrorMessage before sending.
     */
    fun partialRegister(context: Context, navigateTo: (NavItem) -> Unit) {
        isLoading.value = true
        val route =
            PartialRegister(
                userEmail.value,
                userOtp.value,
                userPassword.value,
                mobileNumberWithDialCode(userMobile.value),
            )
        ApiService().apiCall(
            ApiClient().service(route.baseUrl).partialRegister(route.headers, route.body!!),
            AuthResultHandler(
                this,
                context,
                navigateTo,
                0
            )
        )
    }

    /**
     * It must be called from a coroutine, and the wallets are fetched only after the merchant
     * fetch returns.
     */
    suspend fun fetchMerchantAndWalletsAfterPartialRegister() {
        IData.authStore.fetchMerchant()
        IData.walletStore.fetchWallets()
    }
    suspend fun fetchMerchantAfterFullRegister() {
        IData.authStore.fetchMerchant()
    }
}
