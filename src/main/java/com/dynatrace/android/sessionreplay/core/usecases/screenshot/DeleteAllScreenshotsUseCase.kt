/*
 * Deletes all stored images except a given set of ids through the image repository, and exposes
 * only success or failure.
 */
package com.dynatrace.android.sessionreplay.core.usecases.screenshot

import com.dynatrace.android.sessionreplay.model.ScreenshotId
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.data.repositories.ImageRepository
import com.dynatrace.android.sessionreplay.model.Result

internal class DeleteAllScreenshotsUseCase(
    private val imageRepository: ImageRepository
) : UseCase<DeleteAllScreenshotsUseCase.DeleteAllScreenshotsUseCaseParams, Result<Long, Unit>> {
    override fun start(params: DeleteAllScreenshotsUseCaseParams): Result<Long, Unit> {
        // Any error detail from the repository is reduced to Unit, while a successful Long is
        // passed through as it is.
        return when (val res = imageRepository.deleteAll(params.exceptions)) {
            is Result.Error -> Result.Error(Unit)
            is Result.Success -> Result.Success(res.data)
        }
    }

    /**
     * Ids in exceptions are kept, and PurgeScreenshotsUseCase fills this set with the currently
     * active screenshot ids.
     */
    data class DeleteAllScreenshotsUseCaseParams(val exceptions: Set<ScreenshotId>) : UseCase.Params()
}
