/*
 * Request body carrying a single digital code string as an ApiRoute.
 */
package com.ralnerel.merchants.network.models.request.address

import com.ralnerel.merchants.network.client.ApiRoute

data class Address(val digitalCode: String): ApiRoute()
