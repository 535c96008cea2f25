/*
 * Sends everything stored for all sessions while the device has a connection. For each session in
 * turn it syncs data jobs, then screenshot jobs, then self-monitoring data. Screenshot jobs go out
 * only on an unmetered connection or when the transmission mode is ALWAYS. Each job result passes
 * through handleJobResult, which can clear shouldContinue. Once that flag is false, every later
 * sync step is skipped, though the loop still visits the remaining sessions.
 */
package com.dynatrace.android.sessionreplay.core.usecases.sync

import jobs.SyncJobsStopped

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.configuration.NetworkConfiguration
import com.dynatrace.android.sessionreplay.core.configuration.TenantConfiguration
import com.dynatrace.android.sessionreplay.core.configuration.TransmissionMode
import com.dynatrace.android.sessionreplay.core.connection.NetworkStatus
import com.dynatrace.android.sessionreplay.core.connection.NetworkStatusProvider
import com.dynatrace.android.sessionreplay.core.manager.model.SelfMonitoringFlags
import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoParamsNorResult
import com.dynatrace.android.sessionreplay.core.usecases.session.GetAllSessionsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.SetSessionPartiallySentUseCase
import com.dynatrace.android.sessionreplay.model.Session

internal class SyncJobsUseCase(
    private val getAllSessionsUseCase: GetAllSessionsUseCase,
    private val syncSessionDataJobsUseCase: SyncSessionDataJobsUseCase,
    private val syncSessionScreenshotJobsUseCase: SyncSessionScreenshotJobsUseCase,
    private val syncSessionSelfMonitoringDataUseCase: SyncSessionSelfMonitoringDataUseCase,
    private val setSessionPartiallySentUseCase: SetSessionPartiallySentUseCase,
    private val networkStatusProvider: NetworkStatusProvider,
    private val networkConfig: NetworkConfiguration,
    private val tenantConfiguration: TenantConfiguration
) : UseCaseNoParamsNorResult {

    /**
     * Shared across sessions and across calls to start. Nothing in this class sets it back to
     * true, so after one stop every later start on this instance skips all three sync steps.
     */
    private var shouldContinue = true

    private fun handleJobResult(result: SyncJobsResult, session: Session) {
        when (result) {
            is SyncJobsStopped -> {
                // A stop result halts every later step, for this session and for all sessions
                // after it.
                shouldContinue = false
            }

            is SyncJobsResult.Finished -> {
                // Example: Finished(totalJobs = 5, successJobs = 3) marks the session partially
                // sent if it was not yet, then stops further syncing because 3 is not 5.
                // Finished(0, 0) from an empty queue neither marks the session nor stops.
                if (!session.isPartiallySent && result.successJobs > 0) {
                    setSessionPartiallySentUseCase.start(session.visitId)
                }

                if (result.successJobs != result.totalJobs) {
                    shouldContinue = false
                }
            }
        }
    }

    override fun start() {
        val networkStatus = networkStatusProvider.getNetworkStatus()
        // Only NO_CONNECTION ends the run here; any other status proceeds.
        if (networkStatus == NetworkStatus.NO_CONNECTION) {
            DTLogger.info("Device has no internet connection, ignoring sync.")
            return
        }

        // With ALWAYS, screenshot jobs are sent even on a metered connection.
        val ignoreScreenshotObserver =
            networkConfig.transmissionMode == TransmissionMode.ALWAYS

        getAllSessionsUseCase.start().forEach { session ->
            if (shouldContinue) {
                handleJobResult(syncSessionDataJobsUseCase.start(session.visitId), session)
            }

            if (networkStatus == NetworkStatus.UNMETERED_CONNECTION || ignoreScreenshotObserver) {
                if (shouldContinue) {

                    handleJobResult(syncSessionScreenshotJobsUseCase.start(session.visitId), session)
                }
            } else {
                // Logged once per session on a metered connection, even after shouldContinue has
                // turned false.
                DTLogger.info(
                    "Device is on a metered connection, ignoring screenshot sync."
                )
            }

            // Self-monitoring data is sent after the job steps and is skipped once any of them has
            // stopped the sync. Its result is not checked.
            if (shouldContinue) {
                syncSessionSelfMonitoringDataUseCase.start(
                    SyncSessionSelfMonitoringDataUseCase.Params(
                        visitId = session.visitId,
                        selfMonitoringFlags = SelfMonitoringFlags(tenantConfiguration.selfMonitoringFlags)
                    )
                )
            }
        }
    }
}
