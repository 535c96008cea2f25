/*
 * Request body holding a single mobile number.
 */
package com.ralnerel.merchants.network.models.request.auth.resetpassword.reset

import com.google.gson.annotations.SerializedName
import com.ralnerel.merchants.network.client.ApiRoute

/**
 * Gson writes this field under the JSON key username instead.
 */
data class Reset(@SerializedName("username") val mobileNumber: String): ApiRoute()
