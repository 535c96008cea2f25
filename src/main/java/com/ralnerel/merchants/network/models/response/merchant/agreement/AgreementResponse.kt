/*
 * Carries a single non-null string field, unknown, and nothing else.
 */
package com.ralnerel.merchants.network.models.response.merchant.agreement

data class AgreementResponse(
    val unknown: String
)
