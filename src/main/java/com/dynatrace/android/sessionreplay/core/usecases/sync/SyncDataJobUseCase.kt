/*
 * Sends one stored data job as a beacon for its visit. On success the job is deleted so it is not
 * sent again, and SUCCESS is reported. On failure the job is kept, and sessionErrorHandler both
 * handles the error and supplies the returned BeaconResult.
 */
package com.dynatrace.android.sessionreplay.core.usecases.sync

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.manager.SessionErrorHandler
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.beacon.SendBeaconUseCase
import com.dynatrace.android.sessionreplay.core.usecases.beacon.model.BeaconResult
import com.dynatrace.android.sessionreplay.core.usecases.datajob.DeleteDataJobUseCase
import com.dynatrace.android.sessionreplay.model.DataJob
import com.dynatrace.android.sessionreplay.model.Result

internal class SyncDataJobUseCase(
    private val sendBeaconUseCase: SendBeaconUseCase,
    private val deleteDataJobUseCase: DeleteDataJobUseCase,
    private val sessionErrorHandler: SessionErrorHandler
) : UseCase<SyncDataJobUseCase.Params, BeaconResult> {

    override fun start(params: Params): BeaconResult {
        val dataJob = params.dataJob
        DTLogger.sync("Syncing data job for visit id: ${dataJob.visitId}")

        val sendBeaconParams = SendBeaconUseCase.Params(dataJob.visitId, dataJob.data)
        return when (val result = sendBeaconUseCase.start(sendBeaconParams)) {
            is Result.Success -> {
                val deleteDataJobParams = DeleteDataJobUseCase.DeleteDataJobParams(dataJob.id)
                // The delete's own outcome is not checked; SUCCESS is reported as soon as the send
                // went through.
                deleteDataJobUseCase.start(deleteDataJobParams)
                BeaconResult.SUCCESS
            }

            is Result.Error -> {
                val errorSource = "Sending data job with id ${dataJob.id}"
                // The handler's return value becomes the result of start. So whether
                // SyncSessionDataJobsUseCase breaks its loop (NETWORK_ERROR) or stops entirely
                // (STOP_ERROR) is decided by the handler.
                sessionErrorHandler.handleBeaconError(errorSource, result.error)
            }
        }
    }

    data class Params(
        val dataJob: DataJob
    ) : UseCase.Params()
}
