/*
 * Deletes one screenshot by id through the image repository.
 */
package com.dynatrace.android.sessionreplay.core.usecases.screenshot

import com.dynatrace.android.sessionreplay.model.ScreenshotId
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.data.repositories.ImageRepository

internal class DeleteScreenshotUseCase(
    private val imageRepository: ImageRepository,
) : UseCase<DeleteScreenshotUseCase.Params, Unit> {
    /**
     * This returns Unit, so whatever the repository reports from the delete does not reach the
     * caller.
     */
    override fun start(params: Params) {
        imageRepository.delete(params.screenshotId)
    }

    data class Params(
        val screenshotId: ScreenshotId
    ) : UseCase.Params()
}
