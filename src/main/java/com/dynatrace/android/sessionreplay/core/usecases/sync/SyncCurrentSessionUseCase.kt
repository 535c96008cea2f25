/*
 * Pushes the current session's newest data to the server, but only while the session state is
 * FULL. It cuts a chunk from the session, moves the stored last event time to the chunk's end, and
 * sends only if the expiry check passes. The chunk's beacons go out one at a time: the first in
 * onNotExpiredSession, the rest through sendBeaconsRecursively. After the last send, or after the
 * first failing follow-up send, storeChunkJobs queues a screenshot job per chunk screenshot and
 * deletes the chunk's events. Beacons left unsent by such a failure are saved as data jobs, which
 * SyncDataJobUseCase can send later.
 */
package com.dynatrace.android.sessionreplay.core.usecases.sync

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.manager.SessionErrorHandler
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.beacon.BuildDataBeaconsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.beacon.SendBeaconUseCase
import com.dynatrace.android.sessionreplay.core.usecases.datajob.SaveDataJobUseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.DeleteEventsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshotjob.StoreScreenshotJobUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.CheckSessionExpiredUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.GetSessionUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.SetSessionPartiallySentUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.UpdateSessionLastEventTimeUseCase
import com.dynatrace.android.sessionreplay.core.usecases.sessionchunk.CreateSessionChunkUseCase
import com.dynatrace.android.sessionreplay.model.DataJob
import com.dynatrace.android.sessionreplay.model.ScreenshotJob
import com.dynatrace.android.sessionreplay.model.Session
import com.dynatrace.android.sessionreplay.model.SessionChunk
import com.dynatrace.android.sessionreplay.model.SessionState
import com.dynatrace.android.sessionreplay.model.error
import com.dynatrace.android.sessionreplay.model.success

internal class SyncCurrentSessionUseCase(
    private val getSessionUseCase: GetSessionUseCase,
    private val updateSessionLastEventTimeUseCase: UpdateSessionLastEventTimeUseCase,
    private val checkSessionExpiredUseCase: CheckSessionExpiredUseCase,
    private val setSessionPartiallySentUseCase: SetSessionPartiallySentUseCase,
    private val buildDataBeaconsUseCase: BuildDataBeaconsUseCase,
    private val createSessionChunkUseCase: CreateSessionChunkUseCase,
    private val sendBeaconUseCase: SendBeaconUseCase,
    private val deleteEventsUseCase: DeleteEventsUseCase,
    private val storeScreenshotJobUseCase: StoreScreenshotJobUseCase,
    private val saveDataJobUseCase: SaveDataJobUseCase,
    private val syncSessionScreenshotJobsUseCase: SyncSessionScreenshotJobsUseCase,
    private val sessionErrorHandler: SessionErrorHandler
) : UseCase<String, Unit> {

    /**
     * Takes a visit id and returns nothing. A failure to load the session is only logged, and
     * expiry or send errors reach the outside only through sessionErrorHandler.
     */
    override fun start(visitId: String) {
        getSessionUseCase.start(visitId).success { currentSession ->
            if (currentSession.sessionState != SessionState.FULL) {
                DTLogger.info("Current session is not full, ignoring current sync")
                // This return leaves start itself, not just the lambda, so for a session that is
                // not FULL no chunk is created and no expiry check runs.
                return
            }

            // When no chunk is created, the session is still checked for expiry using its stored
            // last event time, but nothing is sent.
            createSessionChunkUseCase.start(currentSession)?.let { sessionChunk ->
                updateSessionLastEventTimeUseCase.start(
                    UpdateSessionLastEventTimeUseCase.Params(
                        visitId = sessionChunk.visitId,
                        lastEventTimestamp = sessionChunk.endTime
                    )
                )
                // The copy carries the chunk's end time, so the expiry check below sees the
                // timestamp that was just stored rather than the older one still on
                // currentSession.
                val updatedCurrentSession = currentSession.copy(
                    lastEventTimestamp = sessionChunk.endTime
                )
                checkExpired(updatedCurrentSession) {
                    onNotExpiredSession(sessionChunk)
                }
            } ?: checkExpired(currentSession) {}
        }.error { error ->
            DTLogger.error("Error getting current session $visitId: $error")
        }
    }

    // Reports an expired session, otherwise runs onNotExpired.
    private fun checkExpired(session: Session, onNotExpired: () -> Unit) {
        // Comparing with true makes a null answer count as not expired, so onNotExpired runs in
        // that case too.
        if (checkSessionExpiredUseCase.start(session) == true) {
            sessionErrorHandler.handleExpiredError()
        } else {
            onNotExpired()
        }
    }

    /**
     * Builds the chunk's beacons and sends only the first one here. The whole list, first entry
     * included, is then handed to sendBeaconsRecursively, which drops that entry itself.
     */
    private fun onNotExpiredSession(sessionChunk: SessionChunk) {
        buildDataBeaconsUseCase.start(BuildDataBeaconsUseCase.Params(sessionChunk))
            .success { dataBeacons ->
                if (dataBeacons.isNotEmpty()) {
                    val beaconParams = SendBeaconUseCase.Params(
                        sessionChunk.visitId,
                        dataBeacons.first()
                    )
                    // If this first send fails, the error goes only to sessionErrorHandler: no
                    // screenshot jobs are stored, the chunk's events stay, and no data jobs are
                    // saved.
                    sendBeaconUseCase.start(beaconParams).success {

                        sendBeaconsRecursively(dataBeacons, sessionChunk)
                    }.error { apiError ->
                        sessionErrorHandler.handleBeaconError(
                            "Sending data beacon from session with visitId ${sessionChunk.visitId}",
                            apiError
                        )
                    }
                } else {
                    // With no beacons, nothing is sent, stored or deleted for this chunk.
                    DTLogger.info("Serialized beacons are empty for sessionChunk ${sessionChunk.visitId}")
                }
            }.error { beaconBuildError ->
                DTLogger.error("Error building beacon for sessionChunk ${sessionChunk.visitId}: $beaconBuildError")
            }
    }

    // The first beacon of the list has already been sent; the rest are sent one by one and
    // stored as data jobs when sending fails.
    private fun sendBeaconsRecursively(dataBeacons: List<ByteArray>, sessionChunk: SessionChunk) {
        // Runs at every level of the recursion, so a chunk of n beacons marks the session
        // partially sent up to n times. The first call comes only after the first beacon
        // succeeded.
        setSessionPartiallySentUseCase.start(sessionChunk.visitId)
        if (dataBeacons.size > 1) {
            // A new list without its head leaves the caller's list unchanged. Example with beacons
            // A, B, C: A was sent before; this call sends B, the next sends C, and the call that
            // receives only C stores the chunk jobs with clean-up.
            val nextBeacons = dataBeacons.toMutableList().apply { remove(first()) }
            val params = SendBeaconUseCase.Params(
                visitId = sessionChunk.visitId,
                data = nextBeacons.first()
            )
            sendBeaconUseCase.start(params)
                .success {
                    sendBeaconsRecursively(nextBeacons, sessionChunk)
                }
                .error { apiError ->
                    storeChunkJobs(sessionChunk, cleanUpSession = false)
                    sessionErrorHandler.handleBeaconError(
                        "Sending data beacon from session with visitId ${sessionChunk.visitId}",
                        apiError
                    )

                    // nextBeacons still starts with the beacon whose send just failed, so that
                    // beacon is saved together with every beacon after it. Save failures are only
                    // logged and the loop goes on. With A, B, C and C failing, only C becomes a
                    // data job.
                    nextBeacons.forEach { dataBeacon ->
                        saveDataJobUseCase.start(
                            SaveDataJobUseCase.SaveDataJobParams(
                                DataJob(
                                    1,
                                    dataBeacon,
                                    sessionChunk.visitId
                                )
                            )
                        ).error { dataError ->
                            DTLogger.error("Error saving data job for beacon ${sessionChunk.visitId}: $dataError")
                        }
                    }
                }
        } else {
            // Reached only when every beacon of the chunk went through.
            storeChunkJobs(sessionChunk, cleanUpSession = true)
        }
    }

    /**
     * Called after a full send and after a failed follow-up send; both times it queues the
     * screenshot jobs and then deletes the chunk's events, passing a copy of the event list.
     */
    private fun storeChunkJobs(sessionChunk: SessionChunk, cleanUpSession: Boolean) {
        // first: create for each screenshot an entry for the queue
        sessionChunk.screenshots.forEach { screenshotMetaData ->
            val screenshotJob = ScreenshotJob(
                visitId = sessionChunk.visitId,
                visitorId = sessionChunk.visitorId,
                screenshotId = screenshotMetaData.md5,
                time = screenshotMetaData.timestamp
            )

            // The screenshot's md5 becomes the job's screenshot id. A failed store is logged and
            // the loop carries on with the next screenshot.
            storeScreenshotJobUseCase.start(screenshotJob).error { error ->
                DTLogger.error("Error storing screenshot job for screenshot ${screenshotMetaData.md5}: $error")
            }
        }

        if (cleanUpSession) {
            // Syncs this visit's screenshot jobs right away. After a failed beacon this step is
            // skipped, and the stored jobs wait for a later sync.
            syncSessionScreenshotJobsUseCase.start(sessionChunk.visitId)
        }
        // delete events
        deleteEventsUseCase.start(ArrayList(sessionChunk.events))
    }
}
