/*
 * Address request model: string parts, a formatted version, and a nested Location carrying
 * coordinates and time zone.
 */
package com.ralnerel.merchants.network.models.request.merchant.merchant.post

data class Address (
    val addressLine1: String,
    val addressLine2: String,
    val city: String,
    val country: String,
    val formatted: String,
    val location: Location,
    val postalCode: String,
    val reference: String
    )
