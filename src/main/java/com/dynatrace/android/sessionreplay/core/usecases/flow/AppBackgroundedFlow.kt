/*
 * Wraps one call to syncJobsUseCase.start() as a use case that takes no parameters and returns
 * nothing.
 */
package com.dynatrace.android.sessionreplay.core.usecases.flow

import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoParamsNorResult
import com.dynatrace.android.sessionreplay.core.usecases.sync.SyncJobsUseCase

internal class AppBackgroundedFlow(
    private val syncJobsUseCase: SyncJobsUseCase
) : UseCaseNoParamsNorResult {

    override fun start() {
        syncJobsUseCase.start()
    }
}
