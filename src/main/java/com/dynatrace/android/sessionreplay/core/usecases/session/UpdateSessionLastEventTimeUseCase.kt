/*
 * Stores a new last event timestamp for one session in the repository, taking the visit id and
 * timestamp together from Params. A failed update is logged with both values and then dropped, so
 * start returns Unit either way.
 */
package com.dynatrace.android.sessionreplay.core.usecases.session

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.data.repositories.SessionRepository
import com.dynatrace.android.sessionreplay.model.Result

internal class UpdateSessionLastEventTimeUseCase(
    private val sessionRepository: SessionRepository
) : UseCase<UpdateSessionLastEventTimeUseCase.Params, Unit> {

    override fun start(params: Params) {
        val result = sessionRepository.updateLastEventTimestamp(
            params.visitId,
            params.lastEventTimestamp
        )

        // Only the Error case needs handling here; a success result is discarded.
        if (result is Result.Error) {
            DTLogger.shared.error("Error updating last event timestamp ${params.lastEventTimestamp} for session: ${params.visitId}")
        }
    }

    data class Params(
        val visitId: String,
        val lastEventTimestamp: Long
    ) : UseCase.Params()
}
