package com.ralnerel.merchants.network.models.request.auth.refresh

import com.google.gson.annotations.SerializedName
import com.ralnerel.merchants.network.client.ApiRoute

/**
 * The JSON key is "RefreshToken" (uppercase first letter).
 */
data class Refresh(@SerializedName("RefreshToken") val refreshToken: String): ApiRoute()
