/*
 * Marks the session with the given visit id as crashed in the repository; an Error result is only
 * logged, and start returns Unit, so callers cannot tell whether the flag was set.
 */
package com.dynatrace.android.sessionreplay.core.usecases.session

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.data.repositories.SessionRepository
import com.dynatrace.android.sessionreplay.model.Result

internal class SetSessionCrashedUseCase(
    private val sessionRepository: SessionRepository
) : UseCase<String, Unit> {
    override fun start(visitId: String) {
        val result = sessionRepository.setCrashed(visitId)

        if (result is Result.Error) {
            DTLogger.shared.error("Error setting did crash for session: $visitId")
        }
    }
}
