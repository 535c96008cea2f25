/*
 * Derives the HTTP request from the request object itself. Each request model extends ApiRoute,
 * and the base class checks its runtime type with `is` to produce headers, query parameters, a
 * JSON body or a multipart body. All of these are getters that build new values on every read, so
 * nothing is cached between requests. Authorization depends on the type: Login sends Basic
 * credentials and Refresh sends a refresh token header. Most other types send a bearer token taken
 * from the auth store at the moment headers is read. No route yields both a JSON body and a
 * multipart body.
 */
package com.ralnerel.merchants.network.client

import android.util.Base64
import android.util.Log
import api.route.DefaultApiRoute
import com.ralnerel.merchants.helpers.AppConfig
import com.ralnerel.merchants.network.models.request.address.Address
import com.ralnerel.merchants.network.models.request.auth.changepassword.ForgotPassword
import com.ralnerel.merchants.network.models.request.auth.login.Login
import com.ralnerel.merchants.network.models.request.auth.otp.Otp
import com.ralnerel.merchants.network.models.request.auth.refresh.Refresh
import com.ralnerel.merchants.network.models.request.auth.resetpassword.change.ResetPassword
import com.ralnerel.merchants.network.models.request.auth.resetpassword.reset.Reset
import com.ralnerel.merchants.network.models.request.document.status.Status
import com.ralnerel.merchants.network.models.request.document.upload.Upload
import com.ralnerel.merchants.network.models.request.employee.get.GetEmployee
import com.ralnerel.merchants.network.models.request.employee.post.Employee
import com.ralnerel.merchants.network.models.request.lookup.country.Country
import com.ralnerel.merchants.network.models.request.lookup.currency.Currency
import com.ralnerel.merchants.network.models.request.lookup.gender.Gender
import com.ralnerel.merchants.network.models.request.lookup.icon.Icon
import com.ralnerel.merchants.network.models.request.lookup.operator.Operator
import com.ralnerel.merchants.network.models.request.merchant.merchant.get.GetMerchant
import com.ralnerel.merchants.network.models.request.merchant.merchant.post.PostMerchant
import com.ralnerel.merchants.network.models.request.merchant.merchant.put.PutMerchant
import com.ralnerel.merchants.network.models.request.merchant.register.full.FullRegister
import com.ralnerel.merchants.network.models.request.merchant.register.partial.PartialRegister
import com.ralnerel.merchants.network.models.request.merchant.status.MerchantStatus
import com.ralnerel.merchants.network.models.request.report.Transactions
import com.ralnerel.merchants.network.models.request.report.post.PostTransactionHistory
import com.ralnerel.merchants.network.models.request.topup.Topup
import com.ralnerel.merchants.network.models.request.user.detials.UserDetails
import com.ralnerel.merchants.network.models.request.wallet.delete.DeleteWallet
import com.ralnerel.merchants.network.models.request.wallet.otp.PostWalletOtp
import com.ralnerel.merchants.network.models.request.wallet.post.PostWallet
import com.ralnerel.merchants.network.models.request.wallet.verify.PostWalletVerify
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.store.slices.AuthUiState
import com.google.gson.GsonBuilder
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

abstract class ApiRoute {
    /**
     * Serializes any object to a UTF-8 JSON request body. With serializeNulls true (the default),
     * a null taxNumber is written as "taxNumber":null. With false, that key is left out entirely.
     */
    fun toRequestBody(boxedWithNulls: Any, serializeNulls: Boolean = true): RequestBody {
        val gson = if (serializeNulls) GsonBuilder().serializeNulls().create() else GsonBuilder().create()
        val jsonString = gson.toJson(boxedWithNulls)
        // Only the length is logged, so the body text itself never reaches the log.
        Log.d("BetbookRequest", "JSON body, ${jsonString.length} chars")
        return jsonString.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
    }

    /**
     * Read from AppConfig on every access, and the same for every route.
     */
    val baseUrl: String get() = AppConfig.BASE_URL

    /**
     * Starts from the two JSON headers and lets the route type add or change entries. A new map is
     * built on each read, so edits to a returned map do not carry into the next read.
     */
    val headers: HashMap<String, String> get() {
        val headers = hashMapOf(
            Pair("Accept", "application/json"),
            Pair("Content-Type", "application/json")
        )

        // Types not named here, such as Otp, PartialRegister and ForgotPassword, keep only the two
        // JSON headers, and Reset is matched but adds nothing. The bearer branch reads the access
        // token when headers is read, so a refreshed token shows up on the next read. Its cast
        // requires the store's state to be an AuthUiState.
        when (this) {
            is Login -> {
                // Basic auth over "mobileNumber:password". For 0712 and pw, the bytes of "0712:pw"
                // encode to "MDcxMjpwdw==". NO_WRAP keeps line breaks out of the encoded header
                // value.
                val encodedData = "${this.mobileNumber}:${this.password}".toByteArray()
                headers["Authorization"] = "Basic ${Base64.encodeToString(encodedData, Base64.NO_WRAP)}"
            }

            is Refresh -> headers["X-VantageRefreshToken"] = this.refreshToken

            is Address,
            is ResetPassword,
            is DefaultApiRoute,
            is Status,
            is Employee,
            is GetEmployee,
            is Country,
            is Currency,
            is Gender,
            is Icon,
            is Operator,
            is FullRegister,
            is GetMerchant,
            is PostMerchant,
            is PutMerchant,
            is MerchantStatus,
            is Transactions,
            is PostTransactionHistory,
            is Topup,
            is PostWallet,
            is DeleteWallet,
            is PostWalletVerify,
            is PostWalletOtp,
            is UserDetails -> headers["Authorization"] =
                "Bearer ${(IData.authStore.uiState.value as AuthUiState).accessToken}"

            is Upload -> {
                // The upload replaces the JSON Accept header and drops the JSON Content-Type, because
                // its multipart body sets its own content type and its answer is plain text.
                headers["Accept"] = "text/plain"
                headers.remove("Content-Type")
                headers["Authorization"] = "Bearer ${(IData.authStore.uiState.value as AuthUiState).accessToken}"
            }

            is Reset -> 0 // Do nothing
        }

        return headers
    }

    /**
     * Only Address, Transactions, Upload and DeleteWallet add a parameter, each a single key, and
     * every other route gets an empty map. Transactions' size is converted to text, so 20 is sent
     * as "20".
     */
    val queryString: HashMap<String, String> get() {
        val queryParams = hashMapOf<String, String>()

        when (this) {
            is Address -> queryParams["digitalCode"] = this.digitalCode
            is Transactions -> queryParams["size"] = this.size.toString()
            is Upload -> queryParams["documentType"] = this.documentType
            is DeleteWallet -> queryParams["reference"] = this.reference
        }

        return queryParams
    }

    /**
     * Each JSON branch serializes a new instance of the same class built from the route's own
     * values, rather than this object. Routes without a branch get null here, Upload included.
     * Upload's content comes from getMultipartBody instead.
     */
    val body: RequestBody? get() {
        // FullRegister and PostTransactionHistory pass false, so their null fields are left out of
        // the JSON, while every other branch sends nulls explicitly. PostTransactionHistory is
        // built with positional arguments, so its constructor's parameter order must match the
        // order given there.
        return when (this) {
            is Otp -> toRequestBody(
                Otp(mobileNumber = mobileNumber)
            )

            is Refresh -> toRequestBody(
                Refresh(refreshToken = refreshToken)
            )

            is Reset -> toRequestBody(
                Reset(mobileNumber = mobileNumber)
            )

            is ResetPassword -> toRequestBody(
                ResetPassword(
                    newPassword = newPassword,
                    oldPassword = oldPassword
                )
            )

            is ForgotPassword -> toRequestBody(
                ForgotPassword(
                    newPassword = newPassword,
                    oldPassword = oldPassword
                )
            )

            is Employee -> toRequestBody(
                Employee(
                    countryIsoCode = countryIsoCode,
                    dateOfBirth = dateOfBirth,
                    email = email,
                    firstName = firstName,
                    gender = gender,
                    isOwner = isOwner,
                    lastName = lastName,
                    mobileNumber = mobileNumber
                )
            )

            is PartialRegister -> toRequestBody(
                PartialRegister(
                    email = email,
                    otp = otp,
                    password = password,
                    phoneNumber = phoneNumber
                )
            )

            is FullRegister -> toRequestBody(
                FullRegister(
                    address = address,
                    digitalAddress = digitalAddress,
                    companyRegistrationDate = companyRegistrationDate,
                    companyRegistrationNumber = companyRegistrationNumber,
                    currency = currency,
                    firstName = firstName,
                    lastName = lastName,
                    taxNumber = taxNumber,
                    tradingName = tradingName,
                    email = email
                ), false
            )

            is PostMerchant -> toRequestBody(
                PostMerchant(
                    address = address,
                    companyRegistrationDate = companyRegistrationDate,
                    companyRegistrationNumber = companyRegistrationNumber,
                    currency = currency,
                    emailAddress = emailAddress,
                    mobileNumber = mobileNumber,
                    name = name,
                    taxNumber = taxNumber,
                    tradingName = tradingName,
                    wallet = wallet
                )
            )

            is PutMerchant -> toRequestBody(
                PutMerchant(
                    companyRegistrationDate = companyRegistrationDate,
                    name = name,
                    taxNumber = taxNumber,
                    tradingName = tradingName
                )
            )

            is Topup -> toRequestBody(
                Topup(
                    description = description,
                    topUpAmountInCents = topUpAmountInCents,
                    currency = currency,
                    walletDestinationAccount = walletDestinationAccount,
                    mobileWalletSource = mobileWalletSource
                )
            )

            is PostWallet -> toRequestBody(
                PostWallet(
                    name = name,
                    currency = currency,
                    isDefault = isDefault,
                    mobileWalletOperator = mobileWalletOperator,
                    msisdn = msisdn
                )
            )

            is PostWalletVerify -> toRequestBody(
                PostWalletVerify(
                    walletOTP = walletOTP,
                    walletReference = walletReference
                )
            )

            is PostWalletOtp -> toRequestBody(
                PostWalletOtp(
                    phoneNumber = phoneNumber
                )
            )

            is PostTransactionHistory -> toRequestBody(
                PostTransactionHistory(
                    currency,
                    dateFrom,
                    dateTo,
                    isSuccess,
                    isAllTransactions,
                    minAmount,
                    maxAmount,
                    transactionType
                ), false
            )

            is UserDetails -> toRequestBody(
                UserDetails(
                    username = username,
                    countryCode = countryCode
                )
            )

            else -> null
        }
    }

    /**
     * Builds the multipart form for Upload. It has one part named "file", with the file's own name
     * as filename and its bytes sent as application/octet-stream. OkHttp reads those bytes from
     * disk when it writes the request. The document type travels separately in queryString. Every
     * other route returns null.
     */
    fun getMultipartBody(): MultipartBody? {
        return when (this) {
            is Upload -> {
                val mFile: File = this.file

                return MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(
                        "file",
                        mFile.name,
                        File(mFile.path).asRequestBody("application/octet-stream".toMediaType())
                    )
                    .build()
            }

            else -> null
        }
    }
}
