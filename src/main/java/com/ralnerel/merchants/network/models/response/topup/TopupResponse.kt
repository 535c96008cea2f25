/*
 * Holds a top-up response as a single string field, with no logic.
 */
package com.ralnerel.merchants.network.models.response.topup

data class TopupResponse(
    val unknown: String
)
