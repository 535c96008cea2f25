/*
 * Uploads a visit's stored self-monitoring records when the FS self-monitoring sending flag allows
 * it. The records are turned into beacons, each paired with the records it carries, and the
 * beacons are sent in order; each accepted beacon's records are then deleted. The first failed
 * send ends the loop and is passed to the session error handler. Only a STOP_ERROR verdict is
 * returned as an error, and every other outcome, including read or build failures, returns
 * success.
 */
package com.dynatrace.android.sessionreplay.core.usecases.sync

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.manager.SessionErrorHandler
import com.dynatrace.android.sessionreplay.core.manager.model.SelfMonitoringFlags
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.beacon.BuildSelfMonitoringBeaconUseCase
import com.dynatrace.android.sessionreplay.core.usecases.beacon.SendBeaconUseCase
import com.dynatrace.android.sessionreplay.core.usecases.beacon.model.BeaconResult
import com.dynatrace.android.sessionreplay.core.usecases.selfmonitor.DeleteSelfMonitoringDataUseCase
import com.dynatrace.android.sessionreplay.core.usecases.selfmonitor.GetSessionSelfMonitoringDataUseCase
import com.dynatrace.android.sessionreplay.model.Result

internal class SyncSessionSelfMonitoringDataUseCase(
    private val sessionSelfMonitoringDataUseCase: GetSessionSelfMonitoringDataUseCase,
    private val selfMonitoringBeaconUseCase: BuildSelfMonitoringBeaconUseCase,
    private val deleteSelfMonitoringDataUseCase: DeleteSelfMonitoringDataUseCase,
    private val sendBeaconUseCase: SendBeaconUseCase,
    private val sessionErrorHandler: SessionErrorHandler,
) : UseCase<SyncSessionSelfMonitoringDataUseCase.Params, Result<Unit, BeaconResult>> {
    override fun start(params: Params): Result<Unit, BeaconResult> {
        // With sending disabled, nothing is read or sent and the records stay stored.
        if (!params.selfMonitoringFlags.isFSSelfMonitoringSendingEnabled()) {
            return Result.Success(Unit)
        }

        // A read failure is only logged, and the method still returns success.
        when (val selfMonitoringDataResult = sessionSelfMonitoringDataUseCase.start(params.visitId)) {
            is Result.Error -> DTLogger.error("Error getting SelfMonitoringData from Database: ${selfMonitoringDataResult.error}")
            is Result.Success -> {
                val selfMonitoringData = selfMonitoringDataResult.data
                // An empty list builds and sends nothing.
                if (selfMonitoringData.isNotEmpty()) {
                    val selfMonitoringBeaconParams = BuildSelfMonitoringBeaconUseCase.Params(selfMonitoringData)
                    when (val selfMonitoringBeaconResult = selfMonitoringBeaconUseCase.start(selfMonitoringBeaconParams)) {
                        is Result.Success -> {
                            val selfMonitoringBeaconsWithDataList = selfMonitoringBeaconResult.data
                            // Stays SUCCESS unless a send fails, and then holds the handler's
                            // verdict for that failure.
                            var beaconResult = BeaconResult.SUCCESS
                            for (selfMonitoringBeaconWithDataList in selfMonitoringBeaconsWithDataList) {
                                val sendReplaceBeaconParams = SendBeaconUseCase.Params("", selfMonitoringBeaconWithDataList.beacon)
                                val sendBeaconResult = sendBeaconUseCase.start(sendReplaceBeaconParams)
                                when (sendBeaconResult) {
                                    is Result.Error -> {
                                        beaconResult = sessionErrorHandler.handleBeaconError("Sending beacon for self-monitoring", sendBeaconResult.error)
                                        // Stops at the first failure, so later beacons are not
                                        // sent and their records stay stored.
                                        break
                                    }
                                    is Result.Success -> {
                                        val selfMonitoringDataList = selfMonitoringBeaconWithDataList.dataList
                                        // Deletes only the records carried by the accepted beacon,
                                        // so the records of unsent beacons survive.
                                        deleteSelfMonitoringDataUseCase.start(DeleteSelfMonitoringDataUseCase.Params(selfMonitoringDataList))
                                    }
                                }
                            }

                            // Only a stop is reported. For example, with three beacons where the
                            // second fails with another error, the first beacon's records are
                            // deleted, the rest are kept, and Success is returned.
                            if (beaconResult == BeaconResult.STOP_ERROR) return Result.Error(BeaconResult.STOP_ERROR)
                        }
                        is Result.Error -> DTLogger.error("Error building self-monitoring beacons: ${selfMonitoringBeaconResult.error}")
                    }
                }
            }
        }

        return Result.Success(Unit)
    }

    /**
     * visitId selects whose records are read, and selfMonitoringFlags decides whether the run
     * happens at all.
     */
    data class Params(val visitId: String, val selfMonitoringFlags: SelfMonitoringFlags) : UseCase.Params()
}
