/*
 * Bundles an access token, its lifetime in seconds, and a refresh token.
 */
package com.ralnerel.merchants.network.models.response.auth

data class AuthResponse(
    val accessToken: String,
    val accessTokenValidForSeconds: Int,
    val refreshToken: String
)
