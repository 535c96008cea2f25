/*
 * Stores a screenshot for a visit with one recovery path. The first save goes through
 * SaveScreenshotUseCase; if it fails because the storage limit is reached, FreeUpSpaceUseCase is
 * asked to make room and a single second save follows. Every save failure is written to the
 * visit's log and mapped from FileError to StoreScreenshotError. If no space can be freed, that is
 * logged too and reported as NotEnoughSpaceAfterFreeUp. Other errors, and the result of the second
 * attempt, are returned as they are.
 */
package com.dynatrace.android.sessionreplay.core.usecases.screenshot

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.log.SaveLogUseCase
import com.dynatrace.android.sessionreplay.core.utils.logError
import com.dynatrace.android.sessionreplay.data.screenshots.ScreenshotInfo
import com.dynatrace.android.sessionreplay.model.FileError
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.StoreScreenshotError

internal class StoreScreenshotUseCase(
    private val saveScreenshotUseCase: SaveScreenshotUseCase,
    private val freeUpSpaceUseCase: FreeUpSpaceUseCase,
    private val saveLogUseCase: SaveLogUseCase
) : UseCase<StoreScreenshotUseCase.Params, Result<ScreenshotInfo, StoreScreenshotError>> {

    internal data class Params(
        val visitId: String,
        val screenshotInfo: ScreenshotInfo,
        val image: ByteArray
    ) : UseCase.Params() {

        // The image is compared by content, not by reference
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Compares runtime classes instead of using an is check, and this guarantees that the
            // cast on the following line succeeds.
            if (javaClass != other?.javaClass) return false

            other as Params

            if (visitId != other.visitId) return false
            if (screenshotInfo != other.screenshotInfo) return false
            if (!image.contentEquals(other.image)) return false
            return true
        }

        override fun hashCode(): Int {
            var result = visitId.hashCode()
            result = 31 * result + screenshotInfo.hashCode()
            result = 31 * result + image.contentHashCode()
            return result
        }
    }

    private fun saveScreenshot(visitId: String, screenshotInfo: ScreenshotInfo, image: ByteArray): Result<ScreenshotInfo, StoreScreenshotError> =
        when (val res = saveScreenshotUseCase.start(SaveScreenshotUseCase.Params(screenshotInfo, image))) {
            is Result.Success -> Result.Success(res.data)
            is Result.Error -> {
                val error = "Error saving screenshot to storage: ${res.error}"
                saveLogUseCase.logError(visitId, error)

                // A storage limit keeps the reported file size so that start can ask for that much
                // space, an IOError keeps its throwable, and any other FileError becomes a
                // SaveError without a cause.
                when (res.error) {
                    is FileError.StorageLimitReached -> Result.Error(res.error.let {
                        StoreScreenshotError.SaveLimitReached(it.fileSize)
                    })
                    is FileError.IOError -> Result.Error(StoreScreenshotError.SaveError(res.error.throwable))
                    else -> Result.Error(StoreScreenshotError.SaveError())
                }
            }
        }

    override fun start(params: Params): Result<ScreenshotInfo, StoreScreenshotError> =
        saveScreenshot(params.visitId, params.screenshotInfo, params.image).let { saveRes ->
            // When the storage limit is hit, try to free space and save once more
            if (saveRes is Result.Error && saveRes.error is StoreScreenshotError.SaveLimitReached) {
                val fileSize = saveRes.error.fileSize
                if (freeUpSpaceUseCase.start(FreeUpSpaceUseCase.Params(params.visitId, fileSize))) {
                    // The visit and the reported file size are passed to the free-up step. The
                    // result of this second attempt is returned whatever it is, so a second
                    // SaveLimitReached is not retried.
                    saveScreenshot(params.visitId, params.screenshotInfo, params.image)
                } else {
                    val error = "Cannot free enough space"
                    saveLogUseCase.logError(params.visitId, error)
                    Result.Error(StoreScreenshotError.NotEnoughSpaceAfterFreeUp(fileSize))
                }
            } else {
                saveRes
            }
        }
}
