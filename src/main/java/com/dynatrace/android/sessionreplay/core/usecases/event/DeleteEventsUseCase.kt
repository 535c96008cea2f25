/*
 * Removes a list of events from the event repository, identifying each one by its id alone.
 */
package com.dynatrace.android.sessionreplay.core.usecases.event

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.data.repositories.EventRepository
import com.dynatrace.android.sessionreplay.model.Event

internal class DeleteEventsUseCase(
    private val repository: EventRepository
) : UseCase<ArrayList<Event>, Unit> {
    
    /**
     * Deletes the given events
     *
     * @return Unit
     */
    override fun start(params: ArrayList<Event>) {
        // Only the ids reach the repository, and start returns Unit, so no success or failure from
        // the delete reaches the caller.
        repository.delete(params.map { it.id })
    }
}
