/*
 * Holds latitude and longitude as Doubles alongside a time zone string.
 */
package com.ralnerel.merchants.network.models.request.merchant.merchant.post

data class Location (
    val latitude: Double,
    val longitude: Double,
    val timeZone: String
    )
