/*
 * Loads a screenshot's bytes by id from the image repository and turns storage failures into
 * screenshot errors, logging each failure against the visit.
 */
package com.dynatrace.android.sessionreplay.core.usecases.screenshot

import com.dynatrace.android.sessionreplay.model.ScreenshotId
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.log.SaveLogUseCase
import com.dynatrace.android.sessionreplay.core.utils.logError
import com.dynatrace.android.sessionreplay.data.repositories.ImageRepository
import com.dynatrace.android.sessionreplay.model.FileError
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.ScreenshotError

internal class GetScreenshotUseCase(
    private val imageRepository: ImageRepository,
    private val saveLogUseCase: SaveLogUseCase,
) : UseCase<GetScreenshotUseCase.Params, Result<ByteArray, ScreenshotError>> {
    override fun start(params: Params): Result<ByteArray, ScreenshotError> =
        when (val res = imageRepository.get(params.screenshotId)) {
            is Result.Success -> Result.Success(res.data)
            is Result.Error -> {
                val error = res.error
                // The visit id in the params is used only for this log entry, and the read itself
                // uses the screenshot id alone.
                saveLogUseCase.logError(params.visitId, "Error reading screenshot from storage: $error")
                // Only an IOError keeps its throwable, and every other file error becomes
                // NotFound, so callers cannot tell those kinds apart.
                when (error) {
                    is FileError.IOError -> Result.Error(ScreenshotError.IOError(error.throwable))
                    else -> Result.Error(ScreenshotError.NotFound)
                }
            }

        }

    data class Params(val screenshotId: ScreenshotId, val visitId: String) : UseCase.Params()
}
