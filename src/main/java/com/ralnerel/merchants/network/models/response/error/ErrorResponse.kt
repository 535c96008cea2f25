/*
 * Every field has a default, so it builds with no arguments; status alone is non-null, defaulting
 * to zero.
 */
package com.ralnerel.merchants.network.models.response.error

data class ErrorResponse(
    val errorCode: Long? = null,
    val message: String? = null,
    val type: String? = null,
    val title: String? = null,
    val status: Long = 0,
    val errors: Errors? = null,
    val traceId: String? = null,
    val metadata: String? = null
)
