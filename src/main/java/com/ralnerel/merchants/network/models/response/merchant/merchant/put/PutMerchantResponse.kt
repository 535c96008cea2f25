/*
 * Holds one string field, unknown, as a merchant put result.
 */
package com.ralnerel.merchants.network.models.response.merchant.merchant.put

data class PutMerchantResponse(
    val unknown: String
)
