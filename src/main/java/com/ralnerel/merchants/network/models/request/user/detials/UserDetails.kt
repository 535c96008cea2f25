/*
 * Request model extending ApiRoute, holding a username and a country code.
 */
package com.ralnerel.merchants.network.models.request.user.detials

import com.ralnerel.merchants.network.client.ApiRoute

data class UserDetails(val username: String, val countryCode: String) : ApiRoute()
