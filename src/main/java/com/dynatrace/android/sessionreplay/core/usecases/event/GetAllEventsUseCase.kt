/*
 * Reads every stored event from the repository and returns them as a Result whose error case
 * carries no detail.
 */
package com.dynatrace.android.sessionreplay.core.usecases.event

import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoParams
import com.dynatrace.android.sessionreplay.data.repositories.EventRepository
import com.dynatrace.android.sessionreplay.model.Event
import com.dynatrace.android.sessionreplay.model.Result

/**
 * The repository's list is rewrapped in a new Success and any error is reduced to Unit, the same
 * shape GetAllEventsBetweenSystemTimesUseCase returns.
 */
internal class GetAllEventsUseCase(
    private val repository: EventRepository
) : UseCaseNoParams<Result<List<Event>, Unit>> {

    /**
     * Retrieves a List of events
     *
     * @return List of events
     */
    override fun start(): Result<List<Event>, Unit> =
        when (val events = repository.getAll()) {
            is Result.Success -> Result.Success(events.data)
            is Result.Error -> Result.Error(Unit)
        }
}
