/*
 * Runs a maintenance pass over stored sessions in a fixed order: refresh each session's last event
 * time, remove invalid sessions, then process the remaining sessions.
 */
package com.dynatrace.android.sessionreplay.core.usecases.session

import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoParamsNorResult

internal class ProcessOldSessionsUseCase(
    private val refreshAllSessionsEndTimeUseCase: RefreshAllSessionsEndTimeUseCase,
    private val removeInvalidSessionsUseCase: RemoveInvalidSessionsUseCase,
    private val processAllSessionsUseCase: ProcessAllSessionsUseCase
) :
    UseCaseNoParamsNorResult {

    /**
     * Refreshing first means the removal step sees last event times derived from the events
     * currently stored.
     */
    override fun start() {
        // 1. Refresh all sessions end time
        refreshAllSessionsEndTimeUseCase.start()

        // 2. Remove invalid sessions
        removeInvalidSessionsUseCase.start(null)

        // 3. Process all remaining sessions
        processAllSessionsUseCase.start()
    }

}
