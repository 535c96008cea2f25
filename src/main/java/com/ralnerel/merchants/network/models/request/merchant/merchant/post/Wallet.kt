/*
 * Immutable wallet model nested in PostMerchant; all four fields are required and non-null.
 */
package com.ralnerel.merchants.network.models.request.merchant.merchant.post

import com.ralnerel.merchants.network.client.ApiRoute

data class Wallet(
    val currency: String,
    val isSettlement: Boolean,
    val mobileWalletOperator: String,
    val phoneNumber: String
) : ApiRoute()
