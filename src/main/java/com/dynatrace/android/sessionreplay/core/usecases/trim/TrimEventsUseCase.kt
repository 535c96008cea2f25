package com.dynatrace.android.sessionreplay.core.usecases.trim

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.model.Event
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.Result.Success

/**
 * Walks the events from the first one until both the trimmed period (in ms) and the summed size
 * of distinct screenshots (in bytes) exceed the given minimums.
 *
 * [TrimEventsResult.toRemoveEvents] holds the events that follow the one at which that point is reached.
 */

class TrimEventsUseCase: UseCase<TrimEventsUseCase.TrimEventsParams, Result<TrimEventsUseCase.TrimEventsResult, Unit>> {

    companion object {
        const val MIN_TIME_MS = 10 * 1_000 // 10 Seconds
        const val MIN_SIZE_BYTES = 300 * 1_024 // 300 Kb
    }

    data class TrimEventsParams(
        val events: List<Event>,
        val minTime: Long = MIN_TIME_MS.toLong(),
        val minSize: Long = MIN_SIZE_BYTES.toLong() ): UseCase.Params()

    class TrimEventsResult (
        trimmedEvents: List<Event>,
        val trimmedTime: Long,
        val trimmedSize: Long,
        val toRemoveEvents: List<Event>) {
    }

    override fun start(params: TrimEventsParams): Result<TrimEventsResult, Unit> {

        if (params.events.isEmpty()) {
            return Success(TrimEventsResult(emptyList(), 0,0, emptyList()))
        }
        val trimmedEvents = mutableListOf<Event>()
        // Stays -1 when the thresholds are never both exceeded, which leaves nothing to remove.
        var index = -1
        var trimmedSize = 0L

        // Trimmed time is measured against the first event's start time.
        val timeTaken = params.events[0].startTime.time

        val screenshotHashes = mutableSetOf<String>()

        findTrimIndex@ for ((counter, event) in params.events.withIndex()) {
            trimmedEvents.add(event)

            // sum the sizes of distinct screenshots in the current events group
            val md5 = event.screenshotId
            if (!md5.isNullOrBlank()) {
                // A screenshot shared by several events adds its size only once. Events with a
                // null or blank id add nothing.
                if (md5 !in screenshotHashes) {
                    trimmedSize += event.screenshotSize
                    screenshotHashes.add(md5)
                }
            }

            val trimmedTime = timeTaken - event.startTime.time
            val isMinimumTrimLength = trimmedTime > params.minTime
            val isMinimumTrimSize = trimmedSize > params.minSize
            // Both limits must be strictly exceeded, for example more than 10000 ms and more than
            // 307200 bytes by default. Reaching only one of them keeps the walk going.
            if (isMinimumTrimLength && isMinimumTrimSize) {
                // The event that crosses both limits stays in the trimmed group. Removal begins at
                // the next one.
                index = counter + 1
                break@findTrimIndex
            }
        }
        val trimmedTime = timeTaken - trimmedEvents.last().startTime.time
        // If the crossing happens on the last event, index equals the list size, so no events are
        // removed.
        val eventsToRemove = if (index in 0..<params.events.size) {
            params.events.subList(index, params.events.size)
        } else {
            emptyList()
        }
        return Success(TrimEventsResult(trimmedEvents,trimmedTime, trimmedSize,eventsToRemove))
    }
}
