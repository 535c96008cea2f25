/*
 * Deletes a single stored session, identified by its visit id, through the session repository.
 */
package com.dynatrace.android.sessionreplay.core.usecases.session

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.data.repositories.SessionRepository

/**
 * Remove an existing session.
 */
internal class DeleteSessionUseCase(private val sessionRepository: SessionRepository)
                : UseCase<DeleteSessionUseCase.Params, Unit> {

    /**
     * Wraps the visit id so this use case fits the UseCase.Params-based contract that callers
     * build before calling start.
     */
    class Params(val visitId: String): UseCase.Params()
    override fun start(params: Params) {
        sessionRepository.delete(params.visitId)
    }

}
