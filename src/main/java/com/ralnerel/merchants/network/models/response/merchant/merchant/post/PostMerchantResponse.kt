/*
 * Groups a merchant's contact, status and locale fields as read-only values, with the address
 * nested as a PrimaryAddress.
 */
package com.ralnerel.merchants.network.models.response.merchant.merchant.post

/**
 * Every property is non-null, so each instance needs all eleven values.
 */
data class PostMerchantResponse(
    val countryIsoCode: String,
    val currency: String,
    val emailAddress: String,
    val isActive: Boolean,
    val isEmailVerified: Boolean,
    val isRegistrationComplete: Boolean,
    val kybStatusSummary: String,
    val mobileNumber: String,
    val name: String,
    val primaryAddress: PrimaryAddress,
    val reference: String
)
