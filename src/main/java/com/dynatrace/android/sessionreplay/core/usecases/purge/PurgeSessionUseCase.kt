/*
 * Trims a session by visit id and then purges screenshots that are no longer referenced, returning
 * only the purge result.
 */
package com.dynatrace.android.sessionreplay.core.usecases.purge

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.trim.TrimSessionUseCase
import com.dynatrace.android.sessionreplay.model.Result

internal class PurgeSessionUseCase(
    private val trimSessionUseCase: TrimSessionUseCase,
    private val purgeScreenshotsUseCase: PurgeScreenshotsUseCase
) : UseCase<String, Result<Long, Unit>> {
    override fun start(visitId: String): Result<Long, Unit> {
        // The trim's result is ignored, and the trim runs first so that the purge reads the active
        // ids after trimming.
        trimSessionUseCase.start(visitId)
        return purgeScreenshotsUseCase.start()
    }
}
