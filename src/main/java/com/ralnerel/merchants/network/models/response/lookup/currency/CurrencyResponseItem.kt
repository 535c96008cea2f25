package com.ralnerel.merchants.network.models.response.lookup.currency

/** One currency of the lookup list: display name and ISO code (e.g. "Ghana Cedi", "GHS"). */
data class CurrencyResponseItem(
    val name: String,
    val code: String
)
