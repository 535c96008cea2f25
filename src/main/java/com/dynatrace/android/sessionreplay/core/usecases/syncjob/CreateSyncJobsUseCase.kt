/*
 * Turns one stored session into persisted upload jobs. start loads the session by visit id and
 * builds a chunk from it. It serializes the chunk into data beacons and saves one data job per
 * beacon. It then stores one screenshot job per screenshot in the chunk and returns how many of
 * those stores succeeded. A failed session lookup or a null chunk yields a NotFound error before
 * any job is written.
 */
package com.dynatrace.android.sessionreplay.core.usecases.syncjob

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.beacon.BuildDataBeaconsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.datajob.SaveDataJobUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshotjob.StoreScreenshotJobUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.GetSessionUseCase
import com.dynatrace.android.sessionreplay.core.usecases.sessionchunk.CreateSessionChunkUseCase
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.DataJob
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.Result.Error
import com.dynatrace.android.sessionreplay.model.Result.Success
import com.dynatrace.android.sessionreplay.model.ScreenshotJob
import org.json.JSONException

internal class CreateSyncJobsUseCase(
    val getSessionUseCase: GetSessionUseCase,
    val saveDataJobUseCase: SaveDataJobUseCase,
    val storeScreenshotJobUseCase: StoreScreenshotJobUseCase,
    val buildDataBeaconsUseCase: BuildDataBeaconsUseCase,
    val createSessionChunkUseCase: CreateSessionChunkUseCase
) : UseCase<String, Result<CreateSyncJobsResult, DataError>> {

    @Throws(JSONException::class)
    override fun start(visitId: String): Result<CreateSyncJobsResult, DataError> {
        val sessionUC = getSessionUseCase.start(visitId)
        // Any non-Success session result skips this block and reaches the NotFound return at the
        // end.
        if (sessionUC is Success) {
            val chunk = createSessionChunkUseCase.start(sessionUC.data)

            // A null chunk also maps to NotFound, so in that case nothing is saved.
            return if (chunk != null) {
                // serialize the chunk into data beacons; a failed serialization yields no beacons
                val uploads = when (val result = buildDataBeaconsUseCase.start(BuildDataBeaconsUseCase.Params(chunk))) {
                    is Success -> result.data
                    is Error -> listOf<ByteArray>()
                }

                // Each beacon becomes its own DataJob with protocol version 1, tied to the chunk's
                // visit. The results of these saves are neither checked nor counted.
                uploads.forEach { upload ->
                    saveDataJobUseCase.start(SaveDataJobUseCase.SaveDataJobParams(DataJob(
                        protocolVersion = 1,
                        data = upload,
                        visitId = chunk.visitId
                    )))
                }

                // The fold counts only successful screenshot stores. With three screenshots where
                // the second fails, the running count goes 1, 1, 2, and the result carries 2.
                val saved = chunk.screenshots.fold(0) { medium, screenshotChunk ->
                    val job = ScreenshotJob(
                        visitId = chunk.visitId,
                        visitorId = chunk.visitorId,
                        screenshotId = screenshotChunk.md5,
                        time = screenshotChunk.timestamp
                    )
                    when (val result = storeScreenshotJobUseCase.start(job)) {
                        is Result.Error -> {
                            DTLogger.shared.error("Error saving screenshot ${screenshotChunk}.md5: ${result.error}")
                            // A failed store is logged and leaves the count unchanged, and the
                            // loop continues with the next screenshot.
                            medium
                        }
                        is Result.Success -> medium + 1
                    }
                }
                // The count reflects screenshot jobs only, not the data jobs saved above.
                Success(CreateSyncJobsResult(saved))
            } else Error(DataError.NotFound)
        }
        return Error(DataError.NotFound)
    }
}
