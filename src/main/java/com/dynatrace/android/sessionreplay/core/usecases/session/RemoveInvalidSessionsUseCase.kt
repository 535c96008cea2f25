/*
 * Deletes invalid sessions from the list that getAllSessionsUseCase returns, walking it in order
 * and stopping at the session whose visit id equals params. Each earlier session is checked for
 * expiry, crash state, recording state and emptiness, and any match is passed to
 * cleanSessionUseCase.
 */
package com.dynatrace.android.sessionreplay.core.usecases.session

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.syncjob.CheckSessionEmptyUseCase

internal class RemoveInvalidSessionsUseCase(
    private val getAllSessionsUseCase: GetAllSessionsUseCase,
    private val cleanSessionUseCase: CleanSessionUseCase,
    private val checkSessionExpiredUseCase: CheckSessionExpiredUseCase,
    private val checkSessionEmptyUseCase: CheckSessionEmptyUseCase
) : UseCase<String?, Unit> {

    // stops at the session with the given visit id; earlier sessions are checked for cleanup
    override fun start(params: String?) {
        getAllSessionsUseCase.start()
            .forEach {
                // This return leaves start itself, not just the lambda, so the matching session
                // and all later ones are never checked.
                if (it.visitId == params) return

                val sessionExpired = checkSessionExpiredUseCase.start(it)
                val needToClean = (it.isCrash() || it.isTrimCrash()) && it.didCrash.not()
                val isSessionEmpty = checkSessionEmptyUseCase.start(it.visitId)

                // A null expiry result counts as not expired; any single condition is enough to
                // clean.
                if (sessionExpired == true || it.isRecording() || needToClean || isSessionEmpty) {
                    // clean up session:
                    cleanSessionUseCase.start(it.visitId)
                }
            }
    }
}
