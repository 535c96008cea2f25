/*
 * Data classes carry details such as a status code or the raw response, while the objects are
 * singletons with fixed names.
 */
package com.dynatrace.android.sessionreplay.model

/**
 * Failures of a beacon request, as SendBeaconUseCase reads the response.
 */
sealed class APIError {
    data class GenericServerError(val statusCode: Int) : APIError()

    object NetworkError : APIError() {
        /**
         * Plain objects would print their class name and hash, so each object gives a readable
         * fixed string for logs.
         */
        override fun toString(): String = "APIError.NetworkError"
    }

    data class InvalidParameter(val message: String) : APIError()

    object EmergencyStop : APIError() {
        override fun toString(): String = "APIError.EmergencyStop"
    }

    data class InvalidResponseFormat(val response: String) : APIError()

    object ResponseStatusError : APIError() {
        override fun toString(): String = "APIError.ResponseStatusError"
    }
}
