/*
 * Stores one event under a visit id through the repository and, when that fails, records a log
 * entry for the same visit through SaveLogUseCase before handing the error back to the caller.
 */
package com.dynatrace.android.sessionreplay.core.usecases.event

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.log.SaveLogUseCase
import com.dynatrace.android.sessionreplay.core.utils.logError
import com.dynatrace.android.sessionreplay.data.repositories.EventRepository
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.Event
import com.dynatrace.android.sessionreplay.model.Result

internal class SaveEventUseCase(
    private val repository: EventRepository,
    private val logUseCase: SaveLogUseCase
) : UseCase<SaveEventUseCase.SaveEventParams, Result<Event, DataError>> {

    override fun start(params: SaveEventParams): Result<Event, DataError> {
        // The repository's own Result object is returned on both paths, so the caller receives its
        // DataError unchanged.
        return when (val newEvent = repository.create(params.event, params.visitId)) {
            is Result.Success -> newEvent
            is Result.Error -> {
                // The message names the event type and the repository error, and is logged against
                // the visit being saved.
                logUseCase.logError(params.visitId, "Error saving ${params.event.type} event: ${newEvent.error}")
                newEvent
            }
        }
    }

    data class SaveEventParams(val event: Event, val visitId: String) : UseCase.Params()
}
