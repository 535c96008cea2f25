/*
 * Clears every stored screenshot job in one call by handing the request to the screenshot job
 * repository; it takes no input and returns nothing.
 */
package com.dynatrace.android.sessionreplay.core.usecases.screenshotjob

import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoParamsNorResult
import com.dynatrace.android.sessionreplay.data.repositories.ScreenshotJobRepository

internal class DeleteAllScreenshotJobsUseCase(
    private val screenshotJobRepository: ScreenshotJobRepository
) : UseCaseNoParamsNorResult {

    override fun start() {
        screenshotJobRepository.deleteAll()
    }

}
