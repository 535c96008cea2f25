/*
 * Reads all screenshot jobs from the repository and hands them back in a Result whose error side
 * carries no detail.
 */
package com.dynatrace.android.sessionreplay.core.usecases.screenshotjob

import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoParams
import com.dynatrace.android.sessionreplay.data.repositories.ScreenshotJobRepository
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.ScreenshotJob

internal class GetAllScreenshotJobsUseCase(
    private val screenshotJobRepository: ScreenshotJobRepository
) : UseCaseNoParams<Result<List<ScreenshotJob>, Unit>> {

    override fun start(): Result<List<ScreenshotJob>, Unit> {
        // A repository failure becomes Result.Error(Unit), so callers learn only that the read
        // failed, not why; on success the same list is rewrapped in a new Result.Success.
        return when (val result = screenshotJobRepository.getAll()) {
            is Result.Success -> Result.Success(result.data)
            is Result.Error -> Result.Error(Unit)
        }
    }

}
