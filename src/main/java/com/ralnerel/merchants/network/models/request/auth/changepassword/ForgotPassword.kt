/*
 * Request body holding an old and a new password string.
 */
package com.ralnerel.merchants.network.models.request.auth.changepassword

import com.ralnerel.merchants.network.client.ApiRoute

data class ForgotPassword(
    val oldPassword: String,
    val newPassword: String,
): ApiRoute()
