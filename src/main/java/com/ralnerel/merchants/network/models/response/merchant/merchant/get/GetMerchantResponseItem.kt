/*
 * Holds one merchant's account details, status flags, a nested PrimaryAddress and a list of
 * uploaded-document strings.
 */
package com.ralnerel.merchants.network.models.response.merchant.merchant.get

import java.util.ArrayList

/**
 * Only tradingName may be null; every other field, including the nested address, is non-null.
 */
data class GetMerchantResponseItem(
    val countryIsoCode: String,
    val currency: String,
    val emailAddress: String,
    val isActive: Boolean,
    val isEmailVerified: Boolean,
    val isRegistrationComplete: Boolean,
    val kybStatusSummary: String,
    val name: String,
    val primaryAddress: PrimaryAddress,
    val reference: String,
    val documentsUploaded: ArrayList<String>,
    val tradingName: String?
)
