/*
 * Request body holding a single mobile number.
 */
package com.ralnerel.merchants.network.models.request.auth.otp

import com.google.gson.annotations.SerializedName
import com.ralnerel.merchants.network.client.ApiRoute

/**
 * Gson writes this field under the JSON key phoneNumber.
 */
data class Otp(@SerializedName("phoneNumber") val mobileNumber: String): ApiRoute()
