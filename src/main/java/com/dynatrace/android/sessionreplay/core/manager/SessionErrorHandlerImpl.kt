/*
 * Maps a failed beacon send to a BeaconResult and applies the side effects each error requires.
 * Every call starts from NETWORK_ERROR. An emergency stop halts the session at once, while server,
 * response-format and response-status errors go through the retry manager, whose lambdas write
 * into lastBeaconResult before it is returned. When retries run out, all sync data is deleted and
 * the session is stopped.
 */
package com.dynatrace.android.sessionreplay.core.manager

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.usecases.beacon.model.BeaconResult
import com.dynatrace.android.sessionreplay.core.usecases.sync.DeleteAllSyncDataUseCase
import com.dynatrace.android.sessionreplay.model.APIError

internal class SessionErrorHandlerImpl(
    private val deleteAllSyncDataUseCase: DeleteAllSyncDataUseCase,
    private val sessionStopper: SessionStopper,
    private val retryManager: RetryManager
) :
    SessionErrorHandler {

    /**
     * Shared by handleBeaconError and both lambdas; meaningful only as the return value of the
     * current call.
     */
    private var lastBeaconResult: BeaconResult = BeaconResult.NETWORK_ERROR

    private val maxRetriesAction: () -> Unit = {
        deleteAllSyncDataUseCase.start()
        sessionStopper.run(true)
        lastBeaconResult = BeaconResult.STOP_ERROR
    }
    private val retryAction: () -> Unit = {
        lastBeaconResult = BeaconResult.STOP_ERROR
    }

    override fun handleBeaconError(sendDescriptor: String, apiError: APIError): BeaconResult {
        lastBeaconResult = BeaconResult.NETWORK_ERROR

        // Network and invalid-parameter errors, and any error not matched here, are only logged
        // and return NETWORK_ERROR.
        when {
            apiError is APIError.GenericServerError -> {
                DTLogger.error("Server error ${sendDescriptor}: ${apiError.statusCode}")
                // The three retried error kinds share one counter, so a server error followed by
                // three format errors reaches the limit on the fourth call.
                retryManager.manageRetry(maxRetriesAction, retryAction)
            }
            apiError is APIError.NetworkError -> {
                DTLogger.error("Network error ${sendDescriptor}")
            }
            apiError is APIError.InvalidParameter -> {
                DTLogger.error("Invalid parameter ${sendDescriptor}: ${apiError.message}")
            }
            apiError is APIError.EmergencyStop -> {
                DTLogger.error("Emergency stop ${sendDescriptor}")
                sessionStopper.run(true)
                lastBeaconResult = BeaconResult.STOP_ERROR
            }
            apiError is APIError.InvalidResponseFormat -> {
                DTLogger.error("Invalid response format ${sendDescriptor}")
                retryManager.manageRetry(maxRetriesAction, retryAction)
            }
            apiError is APIError.ResponseStatusError -> {
                DTLogger.error("Response 200 with status ERROR ${sendDescriptor}")
                retryManager.manageRetry(maxRetriesAction, retryAction)
            }
        }
        return lastBeaconResult
    }

    override fun handleExpiredError() {
        sessionStopper.run(false)
    }
}
