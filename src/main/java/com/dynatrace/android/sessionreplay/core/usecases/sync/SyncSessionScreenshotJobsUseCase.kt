/*
 * Uploads the stored screenshot jobs of one visit. Each job's screenshot is loaded and turned into
 * image beacons by the builder, and the beacons are sent one by one; the job is deleted only when
 * all of its beacons were accepted. A job whose screenshot or beacons can't be produced is logged
 * and skipped. Send failures go through the session error handler, and its verdict sets a flag
 * that is checked only after all of the current job's beacons were tried. A stop verdict returns
 * SyncJobsStopped, while any other failure ends the loop and yields a Finished count.
 */
package com.dynatrace.android.sessionreplay.core.usecases.sync

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.manager.SessionErrorHandler
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.beacon.BuildImageBeaconsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.beacon.SendBeaconUseCase
import com.dynatrace.android.sessionreplay.core.usecases.beacon.model.BeaconResult
import com.dynatrace.android.sessionreplay.core.usecases.screenshot.GetScreenshotUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshotjob.DeleteScreenshotJobUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshotjob.GetSessionScreenshotJobsUseCase
import com.dynatrace.android.sessionreplay.model.Result
import jobs.SyncJobsStopped

/**
 * Sends every stored screenshot job of one visit as image beacons and deletes each job once its
 * last beacon was accepted. The counters are instance fields and are reset at the start of each
 * run.
 */
internal class SyncSessionScreenshotJobsUseCase(
    private val sessionScreenshotJobsUseCase: GetSessionScreenshotJobsUseCase,
    private val screenshotUseCase: GetScreenshotUseCase,
    private val imageBeaconsUseCase: BuildImageBeaconsUseCase,
    private val sendBeaconUseCase: SendBeaconUseCase,
    private val deleteScreenshotJobUseCase: DeleteScreenshotJobUseCase,
    private val sessionErrorHandler: SessionErrorHandler,
) : UseCase<String, SyncJobsResult> {

    /**
     * Counts the jobs deleted in this run and becomes the second value of Finished.
     */
    private var syncedJobCount = 0
    /**
     * Set when the error handler answers STOP_ERROR for a failed send.
     */
    private var stopRequested = false
    private var errorOccurred = false

    override fun start(visitId: String): SyncJobsResult {
        syncedJobCount = 0
        stopRequested = false
        errorOccurred = false
        val screenshotJobs = sessionScreenshotJobsUseCase.start(visitId)

        // Jobs are handled in the order the getter returns them, and an empty list skips the loop
        // and yields Finished(0, 0).
        for ((index, job) in screenshotJobs.withIndex()) {
            val isLast = index == screenshotJobs.lastIndex
            val screenshotParams = GetScreenshotUseCase.Params(job.screenshotId, job.visitId)

            // A missing screenshot is only logged, so the job stays stored and the loop moves on
            // to the next job.
            when (val screenshotResult = screenshotUseCase.start(screenshotParams)) {
                is Result.Success -> {
                    val screenshot = screenshotResult.data
                    val imageBeaconParams = BuildImageBeaconsUseCase.Params(
                        job.visitorId,
                        job.visitId,
                        screenshot,
                        job.screenshotId,
                        job.time.time,
                    )
                    when (val imageBeaconsResult = imageBeaconsUseCase.start(imageBeaconParams)) {
                        is Result.Success -> {
                            val beacons = imageBeaconsResult.data
                            DTLogger.sync("Syncing ScreenshotJob for visit id: ${job.visitId} and image id: ${job.screenshotId} - ${screenshot.size} Bytes")
                            // Records that a beacon of this job failed; the later beacons are
                            // still sent, but the job is then kept for a later run.
                            var jobBeaconFailed = false
                            for ((beaconIndex, beacon) in beacons.withIndex()) {
                                val isBeaconLast = beaconIndex == beacons.lastIndex
                                // The third argument is false only for the last beacon of the last
                                // job; for example, two jobs of three beacons each pass true five
                                // times and then false.
                                val sendReplaceBeaconParams = SendBeaconUseCase.Params(
                                    job.visitId,
                                    beacon,
                                    !isLast || !isBeaconLast,
                                )
                                when (val sendBeaconResult =
                                    sendBeaconUseCase.start(sendReplaceBeaconParams)) {
                                    is Result.Success -> {
                                        val beaconId = sendBeaconResult.data

                                        // Deletion needs the final beacon to succeed and no
                                        // earlier beacon of the same job to have failed, so a job
                                        // with any failed beacon stays stored.
                                        if (isBeaconLast && !jobBeaconFailed) {
                                            // delete job from database once all beacons sent for the screenshot
                                            syncedJobCount++
                                            deleteScreenshotJobUseCase.start(
                                                DeleteScreenshotJobUseCase.DeleteScreenshotJobParams(
                                                    job.id,
                                                ),
                                            )
                                        }
                                    }
                                    is Result.Error -> {
                                        jobBeaconFailed = true
                                        val beaconResult =
                                            sessionErrorHandler.handleBeaconError(
                                                "Sending data job with id ${job.id}",
                                                sendBeaconResult.error,
                                            )
                                        // Any handler answer other than STOP_ERROR counts as an
                                        // ordinary error.
                                        if (beaconResult == BeaconResult.STOP_ERROR) {
                                            DTLogger.error("Stop received sending beacon")
                                            stopRequested = true
                                        } else {
                                            DTLogger.error("Error sending beacon")
                                            errorOccurred = true
                                        }
                                    }
                                }
                            }
                        }
                        is Result.Error -> {
                            DTLogger.error("Error serializing beacons for screenshot ${job.screenshotId}")
                        }
                    }
                }
                is Result.Error -> {
                    DTLogger.error("Error retrieving screenshot ${job.screenshotId} from storage")
                }
            }

            // This is checked before stopRequested, so a job where one beacon got STOP_ERROR and a
            // later one got another error ends as Finished, not as stopped.
            if (errorOccurred) {
                break
            }

            if (stopRequested) {
                return SyncJobsStopped
            }
        }

        // Reports the jobs found against the jobs deleted; for example, four jobs where only the
        // third's screenshot is missing give Finished(4, 3).
        return SyncJobsResult.Finished(screenshotJobs.size, syncedJobCount)
    }
}
