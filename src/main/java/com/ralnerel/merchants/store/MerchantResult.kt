package com.ralnerel.merchants.store

/**
 * Store result class
 */
data class MerchantResult<TSuccess, TFailure>(
    val success: TSuccess? = null,
    val failure: TFailure? = null
)
