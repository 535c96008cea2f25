/*
 * Records an event for a visit only when GetSessionUseCase returns a session. If the event refers
 * to a screenshot, it first moves that screenshot out of temporary storage through
 * MoveScreenshotFromTmpUseCase, then saves the event with SaveEventUseCase. The move has to come
 * before the save, because a failed move changes the event that gets stored.
 */
package com.dynatrace.android.sessionreplay.core.usecases.event

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshot.MoveScreenshotFromTmpUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.GetSessionUseCase
import com.dynatrace.android.sessionreplay.model.Event
import com.dynatrace.android.sessionreplay.model.Result

internal class TrackEventUseCase(
    private val saveEventUseCase: SaveEventUseCase,
    private val getSessionUseCase: GetSessionUseCase,
    private val moveScreenshotFromTmpUseCase: MoveScreenshotFromTmpUseCase
) : UseCase<TrackEventUseCase.Params, Unit> {

    override fun start(params: Params) {
        // Any non-success result from the session lookup drops the event without saving or logging
        // anything here.
        when (val session = getSessionUseCase.start(params.visitId)) {
            is Result.Success -> {
                // if there is a screenshotId, move the screenshot from tmp storage
                params.event.screenshotId?.let { screenshotId ->
                    val moveParams = MoveScreenshotFromTmpUseCase.Params(session.data.visitId, screenshotId)
                    val moveResult = moveScreenshotFromTmpUseCase.start(moveParams)
                    // On a failed move the event is changed in place, so the caller's Event object
                    // also loses its screenshot reference.
                    if (moveResult is Result.Error) {
                        // set screenshot to null so it is not stored in the DB
                        params.event.screenshotId = null
                        // The size is reset along with the id, so the stored event does not report
                        // screenshot bytes it no longer references.
                        params.event.screenshotSize = 0
                    }
                }
                // The visit id comes from the looked-up session rather than from params.
                val eventParams = SaveEventUseCase.SaveEventParams(params.event, session.data.visitId)
                // The save result is ignored here; SaveEventUseCase logs its own failures.
                saveEventUseCase.start(eventParams)
            }

            else -> {
                // Nothing should happen if no session
            }
        }
    }

    data class Params(val visitId: String, val event: Event) : UseCase.Params()
}
