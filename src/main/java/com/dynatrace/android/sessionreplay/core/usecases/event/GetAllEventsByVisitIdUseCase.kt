/*
 * Looks up all events recorded for one visit id, turning a repository failure into a logged error
 * and an empty list.
 */
package com.dynatrace.android.sessionreplay.core.usecases.event

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.data.repositories.EventRepository
import com.dynatrace.android.sessionreplay.model.Event
import com.dynatrace.android.sessionreplay.model.Result

/**
 * Unlike the other event getters, this returns a plain list, so an empty result can mean either no
 * events or a failed read.
 */
internal class GetAllEventsByVisitIdUseCase(
    private val repository: EventRepository
) : UseCase<String, List<Event>> {

    /**
     * Retrieves a List of events belonging to visit
     *
     * @param visitId The visit id
     * @return List of events
     */
    override fun start(visitId: String): List<Event> =
        when (val events = repository.getByVisitId(visitId)) {
            is Result.Success -> events.data
            is Result.Error -> {
                // The failure is visible only in the shared log, which carries the visit id and
                // the repository's error.
                DTLogger.shared.error("Error getting events for sessions $visitId: ${events.error}")
                listOf()
            }
        }
}
