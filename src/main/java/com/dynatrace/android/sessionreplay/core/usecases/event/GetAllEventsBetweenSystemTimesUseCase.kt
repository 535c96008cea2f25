/*
 * Fetches the events the repository returns for a start and end system time, passing a success
 * through but reducing any error to Unit; TrackRageTapUseCase uses it to collect the touches of a
 * rage tap.
 */
package com.dynatrace.android.sessionreplay.core.usecases.event

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.data.repositories.EventRepository
import com.dynatrace.android.sessionreplay.model.Event
import com.dynatrace.android.sessionreplay.model.Result

/**
 * A failed lookup becomes Result.Error(Unit), so callers can tell a failure from an empty list but
 * cannot see its cause.
 */
internal class GetAllEventsBetweenSystemTimesUseCase(
    private val repository: EventRepository
) : UseCase<GetAllEventsBetweenSystemTimesUseCase.Params, Result<List<Event>, Unit>> {

    /**
     * Retrieves a List of events between given systemTimes
     *
     * @return List of events
     */
    override fun start(params: Params): Result<List<Event>, Unit> =
        when (val events = repository.getBetweenSystemTimes(params.systemStartTime, params.systemEndTime)) {
            is Result.Success -> Result.Success(events.data)
            is Result.Error -> Result.Error(Unit)
        }


    /**
     * Both bounds are handed to the repository unchanged; nothing here checks that the start time
     * precedes the end time.
     */
    data class Params(val systemStartTime: Long, val systemEndTime: Long) : UseCase.Params()
}
