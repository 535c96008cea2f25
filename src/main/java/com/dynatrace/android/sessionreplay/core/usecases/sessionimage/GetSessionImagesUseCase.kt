/*
 * Fetches the stored images for a visit id from the repository. On a repository error it logs the
 * failure and returns an empty list, so callers never receive the error.
 */
package com.dynatrace.android.sessionreplay.core.usecases.sessionimage

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.data.repositories.SessionImageRepository
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.SessionImage

internal class GetSessionImagesUseCase(
    private val sessionImageRepository: SessionImageRepository,
) : UseCase<String, List<SessionImage>> {
    override fun start(visitId: String): List<SessionImage> {
        return when (val result = sessionImageRepository.getByVisitId(visitId)) {
            is Result.Success -> result.data
            is Result.Error -> {
                // After this branch, a failed lookup and a visit with no images look the same to
                // the caller.
                DTLogger.shared.error("Error getting images for session $visitId: ${result.error}")
                emptyList()
            }
        }
    }
}
