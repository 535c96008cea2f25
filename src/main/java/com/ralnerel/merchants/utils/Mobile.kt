/*
 * Groups a mobile number, email, optional reference and expiry value.
 */
package com.ralnerel.merchants.utils

data class Mobile(
    val mobile_number: String,
    val email_address: String,
    val merchant_reference: String? = null,
    val expiresAt: Long = 0
)
