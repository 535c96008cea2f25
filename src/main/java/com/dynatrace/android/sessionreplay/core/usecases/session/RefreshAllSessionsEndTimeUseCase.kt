package com.dynatrace.android.sessionreplay.core.usecases.session

import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoParamsNorResult

/**
 * Get all the sessions and trigger a refresh choosing the last event's time belonging to the session.
 */
internal class RefreshAllSessionsEndTimeUseCase(private val getAllSessionsUseCase: GetAllSessionsUseCase,
                                                private val refreshSessionEndTimeUseCase: RefreshSessionEndTimeUseCase) :
                                                UseCaseNoParamsNorResult {

    /**
     * Each session read from the repository is refreshed on its own. A failed read yields an empty
     * list, so nothing is refreshed.
     */
    override fun start() {
        val allSessions = getAllSessionsUseCase.start()

        allSessions.forEach {
            refreshSessionEndTimeUseCase.start(it)
        }
    }

}
