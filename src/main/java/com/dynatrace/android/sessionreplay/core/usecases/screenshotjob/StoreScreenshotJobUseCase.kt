/*
 * Stores a screenshot job at most once per screenshot id within a visit. It reads the session
 * images already recorded for the job's visit and skips saving when one of them has the job's
 * screenshot id. Otherwise it saves the job and then records a matching SessionImage. The session
 * image list thus serves as the record of which screenshots already have a job, and it is written
 * only after the job save succeeds.
 */
package com.dynatrace.android.sessionreplay.core.usecases.screenshotjob

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.sessionimage.GetSessionImagesUseCase
import com.dynatrace.android.sessionreplay.core.usecases.sessionimage.SaveSessionImageUseCase
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.ScreenshotJob
import com.dynatrace.android.sessionreplay.model.SessionImage

internal class StoreScreenshotJobUseCase(
    private val saveScreenshotJobUseCase: SaveScreenshotJobUseCase,
    private val getSessionImagesUseCase: GetSessionImagesUseCase,
    private val saveSessionImageUseCase: SaveSessionImageUseCase
) : UseCase<ScreenshotJob, Result<ScreenshotJob, DataError>> {

    override fun start(screenshotJob: ScreenshotJob): Result<ScreenshotJob, DataError> {
        // get session screenshots
        val visitId = screenshotJob.visitId
        val sessionScreenshots = getSessionImagesUseCase.start(visitId)

        val storedScreenshotIds = sessionScreenshots.map { it.screenshotId }

        // When the id is already present, the incoming job is returned as a success without
        // touching storage, so repeated calls for the same screenshot create no second job.
        return if (storedScreenshotIds.contains(screenshotJob.screenshotId)) {
            Result.Success(screenshotJob)
        } else {
            val result = saveScreenshotJobUseCase.start(screenshotJob)
            // The session image is recorded only after a successful save; on error nothing is
            // recorded, so a later call for the same screenshot will try to save again. The result
            // of saving the image is ignored, and the job save result is what is returned.
            if (result is Result.Success) {
                val sessionImage = SessionImage(
                    visitId = screenshotJob.visitId,
                    screenshotId = screenshotJob.screenshotId
                )
                saveSessionImageUseCase.start(sessionImage)
            }
            result
        }
    }

}
