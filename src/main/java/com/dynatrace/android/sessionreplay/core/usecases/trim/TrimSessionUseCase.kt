/*
 * Trims a visit's stored events once they grow past the time and size limits used by
 * TrimEventsUseCase. start fetches the visit's events and stops early if there are none. It asks
 * TrimEventsUseCase which events lie after its cutoff. If there are any, it deletes them and
 * records a summary both in the sync log and as a saved Log entry for the visit.
 */
package com.dynatrace.android.sessionreplay.core.usecases.trim

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.DeleteEventsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.GetAllEventsByVisitIdUseCase
import com.dynatrace.android.sessionreplay.core.usecases.log.SaveLogUseCase
import com.dynatrace.android.sessionreplay.model.Log
import com.dynatrace.android.sessionreplay.model.Result.Success

internal class TrimSessionUseCase(
    private val getEventsUseCase: GetAllEventsByVisitIdUseCase,
    val trimEventsUseCase: TrimEventsUseCase,
    val deleteEventsUseCase: DeleteEventsUseCase,
    val saveLogUseCase: SaveLogUseCase
): UseCase<String, Unit> {

    override fun start(visitId: String) {
        // the sessionEvents list must contain at least one event
        val sessionEvents = getEventsUseCase.start(visitId).ifEmpty {
            // Because ifEmpty is inline, this return exits start itself, so no trim runs for a
            // visit without events.
            return
        }
        val result = trimEventsUseCase.start(TrimEventsUseCase.TrimEventsParams(sessionEvents))

        // Nothing is deleted or logged unless the trim reports at least one event after the
        // cutoff.
        if (result is Success && result.data.toRemoveEvents.isNotEmpty()) {
            // The delete use case is given an ArrayList built from the removal list.
            deleteEventsUseCase.start(ArrayList(result.data.toRemoveEvents))
            val log = "Session trimmed -> " +
                    "time: ${result.data.trimmedTime} ms, " +
                    "size: ${result.data.trimmedSize} bytes, " +
                    "removed ${result.data.toRemoveEvents.size} events"
            DTLogger.shared.sync(log)
            saveLogUseCase.start(SaveLogUseCase.Params(Log(visitId = visitId, value = log)))
        }
    }
}
