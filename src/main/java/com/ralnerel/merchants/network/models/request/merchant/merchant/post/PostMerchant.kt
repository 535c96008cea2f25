/*
 * Immutable model of merchant details with a nested Address and Wallet; every field is non-null
 * and has no default, so callers must supply all.
 */
package com.ralnerel.merchants.network.models.request.merchant.merchant.post

import com.ralnerel.merchants.network.client.ApiRoute

data class PostMerchant(
    val address: Address,
    val companyRegistrationDate: String,
    val companyRegistrationNumber: String,
    val currency: String,
    val emailAddress: String,
    val mobileNumber: String,
    val name: String,
    val taxNumber: String,
    val tradingName: String,
    val wallet: Wallet
) : ApiRoute()
