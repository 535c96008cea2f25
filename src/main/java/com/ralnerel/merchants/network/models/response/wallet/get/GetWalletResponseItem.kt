/*
 * Holds one wallet entry as immutable fields: five strings and three boolean flags.
 */
package com.ralnerel.merchants.network.models.response.wallet.get

data class GetWalletResponseItem(
    val accountName: String,
    val currency: String,
    val hasSettlementDate: Boolean,
    val isSettlement: Boolean,
    val isVerified: Boolean,
    val mobileWalletOperator: String,
    val msisdn: String,
    val reference: String
)
