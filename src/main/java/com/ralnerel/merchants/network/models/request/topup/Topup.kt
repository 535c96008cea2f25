/*
 * Holds a description, amount, currency and two account strings as an ApiRoute data value.
 */
package com.ralnerel.merchants.network.models.request.topup

import com.ralnerel.merchants.network.client.ApiRoute

/**
 * Every field has a default, so Topup() gives empty strings and an amount of 0.
 */
data class Topup(
    val description: String = "",
    val topUpAmountInCents: Int = 0,
    val currency: String = "",
    val walletDestinationAccount: String = "",
    val mobileWalletSource: String = "",
): ApiRoute()
