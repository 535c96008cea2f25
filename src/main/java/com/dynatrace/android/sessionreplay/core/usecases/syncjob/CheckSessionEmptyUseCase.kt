/*
 * Reports whether a visit has nothing left to sync by fetching its events, data jobs and
 * screenshot jobs, and answering true only when all three lists are empty.
 */
package com.dynatrace.android.sessionreplay.core.usecases.syncjob

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.datajob.GetSessionDataJobsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.GetAllEventsByVisitIdUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshotjob.GetSessionScreenshotJobsUseCase

internal class CheckSessionEmptyUseCase(
    val getSessionEvents: GetAllEventsByVisitIdUseCase,
    val getSessionDataJobsUseCase: GetSessionDataJobsUseCase,
    val getSessionScreenshotJobsUseCase: GetSessionScreenshotJobsUseCase,
) : UseCase<String, Boolean> {
    override fun start(visitId: String): Boolean {
        val eventCount = getSessionEvents.start(visitId).size
        val dataJobCount = getSessionDataJobsUseCase.start(visitId).size
        val screenshotJobCount = getSessionScreenshotJobsUseCase.start(visitId).size
        // A single item in any list makes the session non-empty: 0 events, 2 data jobs and 0
        // screenshot jobs sum to 2, so this returns false.
        return (eventCount + dataJobCount + screenshotJobCount) == 0
    }
}
