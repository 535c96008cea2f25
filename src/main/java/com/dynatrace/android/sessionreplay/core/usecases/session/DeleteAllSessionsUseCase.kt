/*
 * Deletes all stored sessions by passing straight through to SessionRepository.deleteAll, and
 * returns nothing to the caller.
 */
package com.dynatrace.android.sessionreplay.core.usecases.session

import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoParamsNorResult
import com.dynatrace.android.sessionreplay.data.repositories.SessionRepository

internal class DeleteAllSessionsUseCase(private val sessionRepository: SessionRepository) : UseCaseNoParamsNorResult {

    override fun start() {
        sessionRepository.deleteAll()
    }

}
