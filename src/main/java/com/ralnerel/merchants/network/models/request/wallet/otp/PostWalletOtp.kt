/*
 * Request model extending ApiRoute that carries only a phone number.
 */
package com.ralnerel.merchants.network.models.request.wallet.otp

import com.ralnerel.merchants.network.client.ApiRoute

data class PostWalletOtp(val phoneNumber: String) : ApiRoute()
