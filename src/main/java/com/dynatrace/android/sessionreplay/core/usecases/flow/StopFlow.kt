/*
 * Cleans stored data on stop according to a clean setting: nothing, only the current visit's
 * session, or all data. Params pairs that setting with the nullable current visit id and
 * implements Serializable.
 */
package com.dynatrace.android.sessionreplay.core.usecases.flow

import com.dynatrace.android.sessionreplay.core.manager.StopCleanConfig
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.CleanAllDataUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.CleanSessionUseCase
import java.io.Serializable

internal class StopFlow(
    private val cleanAllDataUseCase: CleanAllDataUseCase,
    private val cleanSessionUseCase: CleanSessionUseCase
) : UseCase<StopFlow.Params, Unit> {

    override fun start(params: Params) {
        // Each StopCleanConfig value has a branch here, and only CURRENT reads the visit id.
        when (params.cleanConfig) {
            StopCleanConfig.NONE -> return // we don't clean anything
            // With no current visit id this branch does nothing, the same as NONE.
            StopCleanConfig.CURRENT -> params.currentVisitId?.run {
                cleanSessionUseCase.start(this)
            } // remove current
            StopCleanConfig.ALL -> cleanAllDataUseCase.start() // remove all
        }
    }

    /**
     * The visit id is ignored unless cleanConfig is CURRENT, so Params(ALL, null) still clears all
     * data.
     */
    internal data class Params(
        val cleanConfig: StopCleanConfig,
        val currentVisitId: String?
    ) : Serializable
}
