package com.ralnerel.merchants.network.models.response.user.details

/** Holder of the account a top-up goes to, as the user details look-up returns it. */
data class AccountDetails(
    val firstName: String?,
    val lastName: String?
)
