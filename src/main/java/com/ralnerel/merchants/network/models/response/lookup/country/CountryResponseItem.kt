/*
 * Holds one country lookup entry: its ISO code and display name.
 */
package com.ralnerel.merchants.network.models.response.lookup.country

data class CountryResponseItem(
    val countryIsoCode: String,
    val countryName: String
)
