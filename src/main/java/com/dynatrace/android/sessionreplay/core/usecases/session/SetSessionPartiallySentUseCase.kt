/*
 * Flags the session with the given visit id as partially sent in the repository; an Error result
 * is only logged and never returned, so callers cannot learn whether the update failed.
 */
package com.dynatrace.android.sessionreplay.core.usecases.session

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.data.repositories.SessionRepository
import com.dynatrace.android.sessionreplay.model.Result

internal class SetSessionPartiallySentUseCase(
    private val sessionRepository: SessionRepository
) : UseCase<String, Unit> {

    override fun start(visitId: String) {
        val result = sessionRepository.setPartiallySent(visitId)

        if (result is Result.Error) {
            DTLogger.shared.error("Error setting is partially sent for session: $visitId")
        }
    }
}
