package com.ralnerel.merchants.network.models.request.topup

/**
 * Coordinates are whole integers, so any fractional degrees are lost before sending.
 */
data class Location(
    val latitude: Int,
    val longitude: Int,
    val timeZone: String
)
