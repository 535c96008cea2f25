/*
 * Loads every stored session from the repository and turns the repository Result into a plain list
 * that callers can iterate directly.
 */
package com.dynatrace.android.sessionreplay.core.usecases.session

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoParams
import com.dynatrace.android.sessionreplay.data.repositories.SessionRepository
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.Session

internal class GetAllSessionsUseCase(private val sessionRepository: SessionRepository)
                : UseCaseNoParams<List<Session>> {

    override fun start() =
        when (val allSessions = sessionRepository.getAll()) {
            is Result.Success -> allSessions.data
            is Result.Error -> {
                // On failure the error is logged and an empty list is returned, so callers cannot
                // tell a failed read from having no sessions and simply process nothing.
                DTLogger.shared.error("Error getting all sessions: ${allSessions.error}")
                emptyList()
            }
        }

}
