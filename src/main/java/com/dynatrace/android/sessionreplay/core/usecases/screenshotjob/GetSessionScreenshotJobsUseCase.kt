/*
 * Looks up the screenshot jobs that belong to one visit and returns them as a plain list rather
 * than a Result.
 */
package com.dynatrace.android.sessionreplay.core.usecases.screenshotjob

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.data.repositories.ScreenshotJobRepository
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.ScreenshotJob

internal class GetSessionScreenshotJobsUseCase(
    private val screenshotJobRepository: ScreenshotJobRepository
) : UseCase<String, List<ScreenshotJob>> {

    /**
     * The generic UseCase input is the visit id string itself, not a params wrapper.
     */
    override fun start(visitId: String): List<ScreenshotJob> {
        return when (val result = screenshotJobRepository.getByVisitId(visitId)) {
            is Result.Success -> result.data
            is Result.Error -> {
                // On a repository error the cause is logged with the visit id and an empty list is
                // returned, so callers cannot tell a failed read from a visit that has no jobs.
                DTLogger.shared.error("Error getting screenshots for session $visitId: ${result.error}")
                return emptyList()
            }
        }
    }

}
