/*
 * Plain data holder for coordinates and a time zone string; unlike its siblings, it does not
 * extend ApiRoute.
 */
package com.ralnerel.merchants.network.models.request.topup

data class Location(
    val latitude: Double,
    val longitude: Double,
    val timeZone: String
)
