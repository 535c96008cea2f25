/*
 * Saves screenshot bytes together with their ScreenshotInfo by passing both straight to
 * ImageRepository.save and returning its result, which is a ScreenshotInfo on success or a
 * FileError.
 */
package com.dynatrace.android.sessionreplay.core.usecases.screenshot

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.data.repositories.ImageRepository
import com.dynatrace.android.sessionreplay.data.screenshots.ScreenshotInfo
import com.dynatrace.android.sessionreplay.model.FileError
import com.dynatrace.android.sessionreplay.model.Result

internal class SaveScreenshotUseCase(
    private val imageRepository: ImageRepository
) : UseCase<SaveScreenshotUseCase.Params, Result<ScreenshotInfo, FileError>> {

    internal data class Params(
        val screenshotInfo: ScreenshotInfo,
        val image: ByteArray
    ) : UseCase.Params() {

        // The image is compared by content, not by reference
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Params) return false
            if (screenshotInfo != other.screenshotInfo) return false
            if (!image.contentEquals(other.image)) return false
            return true
        }

        /**
         * Combines the info's hash with the content hash of the bytes, so two Params with equal
         * info and equal byte contents hash alike, which keeps hashCode consistent with equals.
         */
        override fun hashCode(): Int {
            var result = screenshotInfo.hashCode()
            result = 31 * result + image.contentHashCode()
            return result
        }
    }

    /**
     * No limit handling, retry or logging is added here; StoreScreenshotUseCase turns the
     * FileError into a StoreScreenshotError and handles the storage limit.
     */
    override fun start(params: Params): Result<ScreenshotInfo, FileError> =
        imageRepository.save(
            screenshotInfo = params.screenshotInfo,
            image = params.image
        )
}
