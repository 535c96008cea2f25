/*
 * Request body carrying a mobile number and password as plain strings.
 */
package com.ralnerel.merchants.network.models.request.auth.login

import com.ralnerel.merchants.network.client.ApiRoute

data class Login(
    val mobileNumber: String,
    val password: String,
): ApiRoute()
