/*
 * Chains two use cases for one visit id: processCrashUseCase receives the id, and then
 * syncJobsUseCase runs without it.
 */
package com.dynatrace.android.sessionreplay.core.usecases.flow

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.sync.SyncJobsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.user.ProcessCrashUseCase

internal class CrashFlow(
    private val processCrashUseCase: ProcessCrashUseCase,
    private val syncJobsUseCase: SyncJobsUseCase
) : UseCase<String, Unit> {

    override fun start(currentVisitId: String) {
        processCrashUseCase.start(currentVisitId)
        // The sync runs only after crash processing has returned, so it sees whatever state that
        // step left behind.
        syncJobsUseCase.start()
    }
}
