/*
 * Models the full merchant registration body as an ApiRoute, with optional address data and
 * required company fields.
 */
package com.ralnerel.merchants.network.models.request.merchant.register.full

import com.ralnerel.merchants.network.client.ApiRoute

/**
 * Only address and digitalAddress may be omitted; the other eight strings have no defaults and no
 * format checks.
 */
data class FullRegister(
    val address: Address? = null,
    val digitalAddress: String? = null,
    val companyRegistrationDate: String,
    val companyRegistrationNumber: String,
    val currency: String,
    val firstName: String,
    val lastName: String,
    val taxNumber: String,
    val tradingName: String,
    val email: String
) : ApiRoute()
