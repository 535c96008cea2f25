/*
 * Wraps a user details response around one AccountDetails value, with no logic.
 */
package com.ralnerel.merchants.network.models.response.user.details

data class UserDetailsResponse(
    val accountDetails: AccountDetails
)
