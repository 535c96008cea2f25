package com.ralnerel.merchants.network.models.request.auth.refresh

import com.ralnerel.merchants.network.client.ApiRoute

/**
 * Property name starts uppercase, so default serialization emits the key "RefreshToken".
 */
data class Refresh(val RefreshToken: String): ApiRoute()
