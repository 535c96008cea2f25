/*
 * Sends one beacon through the API service and maps the transport response to a Result carrying an
 * APIError. A successful response is still checked: its body must parse as a JSON object, and a
 * dynamicConfig.status of "error" in any letter case turns it into a failure. The retry manager's
 * counter is cleared only for a fully accepted response; error paths leave it untouched. Params
 * compares the payload bytes by content.
 */
package com.dynatrace.android.sessionreplay.core.usecases.beacon

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.connection.DynatraceAPIService
import com.dynatrace.android.sessionreplay.core.connection.restclient.Response
import com.dynatrace.android.sessionreplay.core.manager.RetryManager
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.model.APIError
import com.dynatrace.android.sessionreplay.model.Result
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.min

internal class SendBeaconUseCase(
    private val apiClient: DynatraceAPIService,
    private val retryManager: RetryManager
) : UseCase<SendBeaconUseCase.Params, Result<String, APIError>> {

    override fun start(params: Params): Result<String, APIError> {
        val dataWithParams = DynatraceAPIService.DynatraceAPIParams(
            params.visitId,
            params.data,
            params.keepConnectionAlive
        )

        return when (val response = apiClient.sendBeacon(dataWithParams)) {
            is Response.Success -> {
                val data = response.data
                val apiError =
                    try {

                        // A body that is not a JSON object throws JSONException here and is
                        // classed as InvalidResponseFormat. A missing dynamicConfig or a missing
                        // status counts as no error.
                        val value = JSONObject(data)
                        val dynamicConfig =
                            if (value.has(
                                    "dynamicConfig"
                                )
                            ) value.getJSONObject("dynamicConfig") else null
                        val hasErrorStatus =
                            dynamicConfig != null && dynamicConfig.has(
                                "status"
                            ) && dynamicConfig.getString("status")
                                .equals("error", ignoreCase = true)

                        if (hasErrorStatus) APIError.ResponseStatusError else null
                    } catch (e: JSONException) {
                        APIError.InvalidResponseFormat(data)
                    }

                val logger = DTLogger
                if (apiError is APIError.InvalidResponseFormat) {
                    // The logged and returned body is cut to its first 100 characters. For
                    // example, a 250-character body keeps characters 0 to 99, while a shorter body
                    // is kept whole.
                    val dataString =
                        data.substring(
                            0,
                            min(100, data.length)
                        )
                    logger.api("Invalid response format: $dataString")
                    Result.Error(APIError.InvalidResponseFormat(dataString))
                } else if (apiError is APIError.ResponseStatusError) {
                    logger.api("Response with status: ERROR")
                    Result.Error(APIError.ResponseStatusError)
                } else {
                    // This is reached only after both the transport and the body check pass. The
                    // raw response body is returned unchanged for the caller.
                    retryManager.clearCounter()
                    Result.Success(data)
                }
            }

            is Response.Error.InvalidParameter -> {
                Result.Error(APIError.InvalidParameter(response.message))
            }
            is Response.Error.NetworkError -> {
                Result.Error(APIError.NetworkError)
            }
            is Response.Error.ServerError -> {
                // HTTP 429 is mapped to EmergencyStop rather than to a generic server error. Every
                // other server status code is passed through in GenericServerError.
                if (response.statusCode == 429) {
                    Result.Error(APIError.EmergencyStop)
                } else {
                    Result.Error(APIError.GenericServerError(response.statusCode))
                }
            }
        }
    }

    /**
     * keepConnectionAlive defaults to false. equals and hashCode are written by hand because a
     * data class would compare the ByteArray by reference, and both must cover the same three
     * fields.
     */
    data class Params(
        val visitId: String,
        val data: ByteArray,
        val keepConnectionAlive: Boolean = false
    ) : UseCase.Params() {

        // The data is compared by content, not by reference
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Params) return false
            return other.visitId == visitId &&
                other.data.contentEquals(data) &&
                other.keepConnectionAlive == keepConnectionAlive
        }

        override fun hashCode(): Int {
            var result = visitId.hashCode()
            result = 31 * result + data.contentHashCode()
            result = 31 * result + keepConnectionAlive.hashCode()
            return result
        }
    }
}
