/*
 * Removes a single session by its visit id and then runs a screenshot purge.
 */
package com.dynatrace.android.sessionreplay.core.usecases.session

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.purge.PurgeScreenshotsUseCase

/**
 * Remove an existing session.
 */
internal class CleanSessionUseCase(private val deleteSessionUseCase: DeleteSessionUseCase,
                                   private val purgeScreenshotsUseCase: PurgeScreenshotsUseCase): UseCase<String, Unit> {

    override fun start(visitId: String) {
        deleteSessionUseCase.start(DeleteSessionUseCase.Params(visitId))
        // The purge call gets no visit id, so PurgeScreenshotsUseCase alone decides which
        // screenshots go.
        purgeScreenshotsUseCase.start()
    }

}
