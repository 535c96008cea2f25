/*
 * Four required strings, omitting the address, wallet, currency and contact fields that
 * PostMerchant carries.
 */
package com.ralnerel.merchants.network.models.request.merchant.merchant.put

import com.ralnerel.merchants.network.client.ApiRoute

data class PutMerchant(
    val companyRegistrationDate: String,
    val name: String,
    val taxNumber: String,
    val tradingName: String
) : ApiRoute()
