/*
 * Sends one visit's queued data jobs in order and counts how many went through. It stops at the
 * first network error and hands back a stop at the first stop error.
 */
package com.dynatrace.android.sessionreplay.core.usecases.sync

import jobs.SyncJobsStopped

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.beacon.model.BeaconResult
import com.dynatrace.android.sessionreplay.core.usecases.datajob.GetSessionDataJobsUseCase

internal class SyncSessionDataJobsUseCase(
    private val getSessionDataJobsUseCase: GetSessionDataJobsUseCase,
    private val syncDataJobUseCase: SyncDataJobUseCase
) : UseCase<String, SyncJobsResult> {

    override fun start(visitId: String): SyncJobsResult {
        val dataJobs = getSessionDataJobsUseCase.start(visitId)

        var successfulBeacons = 0
        for (dataJob in dataJobs) {
            when (syncDataJobUseCase.start(SyncDataJobUseCase.Params(dataJob))) {
                // Example: with four jobs where the first two succeed and the third hits a network
                // error, the result is Finished(4, 2) and the fourth job is not tried.
                BeaconResult.SUCCESS -> successfulBeacons++
                BeaconResult.NETWORK_ERROR -> break
                // STOP_ERROR returns at once without a count.
                BeaconResult.STOP_ERROR -> return SyncJobsStopped
            }
        }
        // totalJobs counts every queued job, including those skipped after a break, so any break
        // makes it differ from the success count. An empty queue gives Finished(0, 0).
        return SyncJobsResult.Finished(dataJobs.size, successfulBeacons)
    }

}
