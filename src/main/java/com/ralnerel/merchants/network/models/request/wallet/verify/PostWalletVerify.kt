/*
 * Request model extending ApiRoute; Gson writes walletOTP under the key "otp" and keeps
 * walletReference as is.
 */
package com.ralnerel.merchants.network.models.request.wallet.verify

import com.google.gson.annotations.SerializedName
import com.ralnerel.merchants.network.client.ApiRoute

data class PostWalletVerify(@SerializedName("otp") val walletOTP: String, val walletReference: String): ApiRoute()
