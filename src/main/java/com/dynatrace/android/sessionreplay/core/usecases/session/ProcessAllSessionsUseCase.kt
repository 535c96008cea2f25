/*
 * For every stored session, creates sync jobs for its visit id and then deletes all events stored
 * for that visit, so each session's events are handled in one pass.
 */
package com.dynatrace.android.sessionreplay.core.usecases.session

import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoParamsNorResult
import com.dynatrace.android.sessionreplay.core.usecases.event.DeleteEventsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.GetAllEventsByVisitIdUseCase
import com.dynatrace.android.sessionreplay.core.usecases.syncjob.CreateSyncJobsUseCase

internal class ProcessAllSessionsUseCase(private val getAllSessionsUseCase: GetAllSessionsUseCase,
                                         private val createSyncJobsUseCase: CreateSyncJobsUseCase,
                                         private val getAllEventsByVisitIdUseCase: GetAllEventsByVisitIdUseCase,
                                         private val deleteEventsUseCase: DeleteEventsUseCase) :
                                        UseCaseNoParamsNorResult {

    override fun start() {
        // An empty list, including the one returned after a repository read error, leaves the loop
        // with nothing to do.
        val allSessions = getAllSessionsUseCase.start()
        allSessions.forEach { session ->
            // 1. Create sync jobs
            createSyncJobsUseCase.start(session.visitId)

            // 2. Delete processed events
            val allEvents = ArrayList(getAllEventsByVisitIdUseCase.start(session.visitId))
            // The events are fetched only after the sync job step has finished for this visit, so
            // they are removed once that step has run.
            deleteEventsUseCase.start(allEvents)
        }
    }

}
