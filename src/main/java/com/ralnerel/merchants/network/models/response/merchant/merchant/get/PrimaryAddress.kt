/*
 * Describes an address through text lines, city, postal code and a formatted form, plus a Location
 * type reused from the request models.
 */
package com.ralnerel.merchants.network.models.response.merchant.merchant.get

import com.ralnerel.merchants.network.models.request.merchant.merchant.post.Location

data class PrimaryAddress(
    val addressLine1: String,
    val addressLine2: String,
    val city: String,
    val formatted: String,
    val location: Location,
    val postalCode: String,
    val reference: String
)
