/*
 * Renames a session by passing the old and new visit ids from Params to the repository's
 * updateVisitId. A failure is logged and not returned, so the caller keeps no record of whether
 * the rename took effect.
 */
package com.dynatrace.android.sessionreplay.core.usecases.session

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.data.repositories.SessionRepository
import com.dynatrace.android.sessionreplay.model.Result

internal class UpdateSessionVisitIdUseCase(
    private val sessionRepository: SessionRepository
) : UseCase<UpdateSessionVisitIdUseCase.Params, Unit> {

    override fun start(params: Params) {
        val result = sessionRepository.updateVisitId(
            params.oldVisitId,
            params.newVisitId
        )

        if (result is Result.Error) {
            // The log records only the repository's error value, not either visit id.
            DTLogger.shared.error("Error trying to update session visitId: ${result.error}")
        }
    }

    data class Params(
        val oldVisitId: String,
        val newVisitId: String
    ) : UseCase.Params()
}
