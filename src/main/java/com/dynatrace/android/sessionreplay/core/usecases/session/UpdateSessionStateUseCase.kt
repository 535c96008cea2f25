/*
 * Changes a session's SessionState in the repository, taking the visit id and target state from
 * Params. A failure is logged and then dropped rather than passed to the caller.
 */
package com.dynatrace.android.sessionreplay.core.usecases.session

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.data.repositories.SessionRepository
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.SessionState

internal class UpdateSessionStateUseCase(
    private val sessionRepository: SessionRepository
) : UseCase<UpdateSessionStateUseCase.Params, Unit> {

    override fun start(params: Params) {
        val result = sessionRepository.updateState(
            params.visitId,
            params.sessionState
        )

        if (result is Result.Error) {
            // This message carries the repository's error value but not the visit id or the
            // requested state.
            DTLogger.shared.error("Error trying to update session state: ${result.error}")
        }
    }

    data class Params(
        val visitId: String,
        val sessionState: SessionState
    ) : UseCase.Params()
}
