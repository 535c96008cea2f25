/*
 * Reads one session by visit id and returns the repository Result unchanged, writing an error log
 * entry for that visit whenever the read fails.
 */
package com.dynatrace.android.sessionreplay.core.usecases.session

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.log.SaveLogUseCase
import com.dynatrace.android.sessionreplay.core.utils.logError
import com.dynatrace.android.sessionreplay.data.repositories.SessionRepository
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.Session

/**
 * Get an existing session.
 */
internal class GetSessionUseCase(private val sessionRepository: SessionRepository,
                                 private val logUseCase: SaveLogUseCase)
                : UseCase<String, Result<Session, DataError>> {

    override fun start(visitId: String): Result<Session, DataError> {
        val sessionResult = sessionRepository.get(visitId)
        if (sessionResult is Result.Error) {
            val logMessage = "Error getting session with visit id $visitId: ${sessionResult.error}"
            // The failure is saved through SaveLogUseCase under the same visit id, but the Error
            // result is still returned, so each caller decides how to react to a missing or
            // unreadable session.
            logUseCase.logError(visitId, logMessage)
        }
        return sessionResult
    }

}
