/*
 * Holds one address as immutable text fields plus a Location type borrowed from the merchant
 * request models; no field is nullable.
 */
package com.ralnerel.merchants.network.models.response.address

import com.ralnerel.merchants.network.models.request.merchant.merchant.post.Location

data class AddressResponse(
    val addressLine1: String,
    val addressLine2: String,
    val city: String,
    val country: String,
    val formatted: String,
    val location: Location,
    val postalCode: String,
    val reference: String
)
