/*
 * Models an optional postal address for the full merchant registration request, reusing Location
 * from the merchant post models.
 */
package com.ralnerel.merchants.network.models.request.merchant.register.full

import com.ralnerel.merchants.network.models.request.merchant.merchant.post.Location

/**
 * Every field defaults to null, so any subset may be set; country alone is a var and can change
 * after construction.
 */
data class Address(
    val addressLine1: String? = null,
    val addressLine2: String? = null,
    val city: String? = null,
    var country: String? = null,
    val formatted: String? = null,
    val location: Location? = null,
    val postalCode: String? = null,
    val reference: String? = null
)
