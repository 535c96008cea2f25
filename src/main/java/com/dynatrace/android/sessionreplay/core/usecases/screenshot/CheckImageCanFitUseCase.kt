/*
 * Answers whether an image of the given size fits in storage by delegating to the image
 * repository's canImageFit check.
 */
package com.dynatrace.android.sessionreplay.core.usecases.screenshot

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.data.repositories.ImageRepository

internal class CheckImageCanFitUseCase(
    private val imageRepository: ImageRepository
) : UseCase<Long, Boolean> {
    override fun start(fileSize: Long): Boolean {
        return imageRepository.canImageFit(fileSize)
    }
}
