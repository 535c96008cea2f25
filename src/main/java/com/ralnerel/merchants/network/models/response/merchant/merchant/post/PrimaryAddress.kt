/*
 * Groups an address's lines, city, postal code, formatted text and reference as six read-only,
 * non-null strings.
 */
package com.ralnerel.merchants.network.models.response.merchant.merchant.post

data class PrimaryAddress(
    val addressLine1: String,
    val addressLine2: String,
    val city: String,
    val formatted: String,
    val postalCode: String,
    val reference: String
)
