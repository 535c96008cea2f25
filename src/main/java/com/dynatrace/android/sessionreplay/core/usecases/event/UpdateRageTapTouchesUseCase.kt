/*
 * Flags every TouchEvent in a list as a rage tap and writes those touches back through the
 * repository, returning its result.
 */
package com.dynatrace.android.sessionreplay.core.usecases.event

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.data.repositories.EventRepository
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.Event
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.TouchEvent

internal class UpdateRageTapTouchesUseCase(
    private val repository: EventRepository
) : UseCase<UpdateRageTapTouchesUseCase.Params, Result<List<Event>, DataError>> {

    override fun start(params: Params): Result<List<Event>, DataError> {
        val touches: MutableList<Event> = mutableListOf()
        params.touches.forEach {
            // Events of other types are skipped, so they are neither flagged nor sent to the
            // repository; a list with no touches leads to an empty update.
            if (it is TouchEvent) {
                // The flag is set on the caller's objects before the update, so it stays set even
                // if the repository update fails.
                it.isRageTap = true
                touches.add(it)
            }
        }

        // A success is rewrapped in a new Result, while an error result is returned as it is.
        return when (val touchesResult = repository.update(touches)) {
            is Result.Success -> Result.Success(touchesResult.data)
            is Result.Error -> touchesResult
        }
    }

    data class Params(val touches: List<Event>) : UseCase.Params()
}
