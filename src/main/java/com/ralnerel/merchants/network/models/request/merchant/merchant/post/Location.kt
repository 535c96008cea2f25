package com.ralnerel.merchants.network.models.request.merchant.merchant.post

/**
 * Latitude and longitude are Int, so fractional coordinate values cannot be held.
 */
data class Location (
    val latitude: Int,
    val longitude: Int,
    val timeZone: String
    )
