/*
 * Builds a one-line diagnostic summary for a visit, logs it at info level and returns the same
 * text to the caller; when there are events, it compares the event count, the number of distinct
 * screenshot ids and the number of screenshot jobs created.
 */
package com.dynatrace.android.sessionreplay.core.usecases.session

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.model.Event

/**
 * Log the number of events, the number of distinct screenshotIds in them and how many screenshot jobs have been created.
 */
internal class LogSessionScreenshotCountUseCase: UseCase<LogSessionScreenshotCountUseCase.Params, String> {

    data class Params(val visitId: String, val events: List<Event>, val screenshotJobCount: Int): UseCase.Params()

    override fun start(params: Params): String {
        var resultMessage: String

        val visitId = params.visitId
        val events = params.events
        val screenshotJobCount = params.screenshotJobCount

        /**
         * An empty event list gets a short message and skips the counting.
         */
        if (events.isNullOrEmpty()) {
            resultMessage = "Visit id $visitId has no events"
        } else {
            val totalEvents = events.size
            // Events without a screenshot id are skipped and repeated ids collapse, so ids a, a, b
            // plus one null give 2.
            val distinctScreenshotIds: Set<String> = events.mapNotNull { it.screenshotId }.toSet()
            resultMessage = "Visit id $visitId total events $totalEvents -> Distinct screenshotIds ${distinctScreenshotIds.size} created screenshot jobs ${screenshotJobCount}"
        }

        DTLogger.shared.info(resultMessage)
        return resultMessage
    }

}
