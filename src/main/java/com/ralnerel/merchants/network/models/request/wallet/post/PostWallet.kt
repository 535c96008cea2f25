package com.ralnerel.merchants.network.models.request.wallet.post

import com.ralnerel.merchants.network.client.ApiRoute

/**
 * Creates a wallet; isSettlement is a plain Boolean, so it is always sent.
 */
data class PostWallet(val accountName: String, val currency: String, val isSettlement: Boolean, val mobileWalletOperator: String, val msisdn: String) : ApiRoute()
