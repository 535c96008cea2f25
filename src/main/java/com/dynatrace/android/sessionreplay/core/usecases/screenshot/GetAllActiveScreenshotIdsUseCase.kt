/*
 * Collects the set of screenshot ids still in use, from stored events and from screenshot jobs, so
 * that purging keeps them.
 */
package com.dynatrace.android.sessionreplay.core.usecases.screenshot

import com.dynatrace.android.sessionreplay.model.ScreenshotId
import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoParams
import com.dynatrace.android.sessionreplay.core.usecases.event.GetAllEventsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshotjob.GetAllScreenshotJobsUseCase
import com.dynatrace.android.sessionreplay.model.Result

internal class GetAllActiveScreenshotIdsUseCase(
    private val getAllEventsUseCase: GetAllEventsUseCase,
    private val getAllScreenshotJobsUseCase: GetAllScreenshotJobsUseCase,
) : UseCaseNoParams<Result<Set<ScreenshotId>, Unit>> {
    override fun start(): Result<Set<ScreenshotId>, Unit> {
        // The HashSet drops ids that appear in both sources or in several events.
        val res = HashSet<ScreenshotId>()
        when (val screenshotEvents = getAllEventsUseCase.start()) {
            is Result.Success -> {
                // Events without a screenshot id, or with a blank one, are skipped, and a failure
                // here returns at once, so the jobs are never read.
                screenshotEvents.data.map { it.screenshotId }
                    .filterNotNull()
                    .filter { it.isNotBlank() }
                    .toSet()
                    .let { res.addAll(it) }
            }

            is Result.Error -> return Result.Error(Unit)
        }
        when (val screenshotIds = getAllScreenshotJobsUseCase.start()) {
            is Result.Success -> {
                // Job ids are added without the blank filter used for events, and an error from
                // either source gives an error instead of a partial set.
                screenshotIds.data.forEach { res.add(it.screenshotId) }
                return Result.Success(res)
            }

            is Result.Error -> return Result.Error(Unit)
        }
    }
}
