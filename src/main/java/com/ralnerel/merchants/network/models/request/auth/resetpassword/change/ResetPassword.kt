/*
 * Request body with old and new password strings, shaped like ForgotPassword.
 */
package com.ralnerel.merchants.network.models.request.auth.resetpassword.change

import com.ralnerel.merchants.network.client.ApiRoute

data class ResetPassword(
    val oldPassword: String,
    val newPassword: String
): ApiRoute()
