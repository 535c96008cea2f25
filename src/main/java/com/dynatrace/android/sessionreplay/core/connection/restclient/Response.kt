package com.dynatrace.android.sessionreplay.core.connection.restclient

import java.io.IOException

/**
 * Outcome of one HTTP request; failures are values, never thrown.
 */
sealed class Response {
    data class Success(val statusCode: Int, val data: String) : Response()

    /**
     * An Error is rejected input, an IOException from the transport, or an error status with its
     * body.
     */
    sealed class Error : Response() {
        data class InvalidParameter(val message: String) : Error()

        data class NetworkError(val exception: IOException) : Error()

        data class ServerError(val statusCode: Int, val body: String) : Error()
    }
}
