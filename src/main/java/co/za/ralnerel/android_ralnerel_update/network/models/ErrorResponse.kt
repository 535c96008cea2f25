/*
 * Error payload with an optional message and code, both null by default.
 */
package co.za.ralnerel.android_ralnerel_update.network.models

data class ErrorResponse(
    val errorMessage: String? = null,
    val errorCode: String? = null
)
