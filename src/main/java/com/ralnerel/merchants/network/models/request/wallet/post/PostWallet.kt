package com.ralnerel.merchants.network.models.request.wallet.post

import com.google.gson.annotations.SerializedName
import com.ralnerel.merchants.network.client.ApiRoute

/**
 * Creates a wallet; isDefault (sent as isSettlement) is a plain Boolean, so it is always sent.
 */
data class PostWallet(@SerializedName("accountName") val name: String, val currency: String, @SerializedName("isSettlement") val isDefault: Boolean, val mobileWalletOperator: String, val msisdn: String) : ApiRoute()
