/*
 * Persists a new screenshot job by forwarding it unchanged to the repository's create call and
 * returning the repository's Result as is, including any DataError.
 */
package com.dynatrace.android.sessionreplay.core.usecases.screenshotjob

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.data.repositories.ScreenshotJobRepository
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.ScreenshotJob

internal class SaveScreenshotJobUseCase(
    private val screenshotJobRepository: ScreenshotJobRepository
) : UseCase<ScreenshotJob, Result<ScreenshotJob, DataError>> {

    override fun start(screenshotJob: ScreenshotJob): Result<ScreenshotJob, DataError> {
        // No duplicate check happens here; StoreScreenshotJobUseCase does that before it calls
        // this.
        return screenshotJobRepository.create(screenshotJob)
    }

}
