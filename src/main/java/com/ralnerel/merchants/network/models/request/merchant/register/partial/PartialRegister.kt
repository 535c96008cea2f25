/*
 * Bundles email, otp, password and phone number, all required non-null strings, into one ApiRoute
 * data value.
 */
package com.ralnerel.merchants.network.models.request.merchant.register.partial

import com.ralnerel.merchants.network.client.ApiRoute

data class PartialRegister(
    val email: String,
    val otp: String,
    val password: String,
    val phoneNumber: String,
): ApiRoute()
