/*
 * Removes one screenshot job, chosen by the id in its params object, by passing that id to the
 * repository's delete call and returning nothing.
 */
package com.dynatrace.android.sessionreplay.core.usecases.screenshotjob

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.data.repositories.ScreenshotJobRepository

internal class DeleteScreenshotJobUseCase(
    private val screenshotJobRepository: ScreenshotJobRepository
) : UseCase<DeleteScreenshotJobUseCase.DeleteScreenshotJobParams, Unit> {

    override fun start(params: DeleteScreenshotJobParams) {
        screenshotJobRepository.delete(params.id)
    }

    /**
     * Wraps the job id so that this use case fits the generic UseCase parameter type.
     */
    data class DeleteScreenshotJobParams(val id: String) : UseCase.Params()

}
