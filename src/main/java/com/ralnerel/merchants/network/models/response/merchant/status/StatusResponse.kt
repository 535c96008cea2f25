/*
 * Holds one string field, unknown, as a merchant status result.
 */
package com.ralnerel.merchants.network.models.response.merchant.status

data class StatusResponse(
    val unknown: String
)
