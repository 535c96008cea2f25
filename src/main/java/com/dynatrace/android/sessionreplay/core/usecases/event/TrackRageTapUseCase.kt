/*
 * Marks the events of a rage tap as rage-tap touches. It fetches the events between two system
 * times with GetAllEventsBetweenSystemTimesUseCase, passes them to UpdateRageTapTouchesUseCase,
 * and returns how many events the update reported. A count that differs from the expected number
 * of touches only causes a warning and is not treated as a failure.
 */
package com.dynatrace.android.sessionreplay.core.usecases.event

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.Result

internal class TrackRageTapUseCase(
    private val getEventsBetweenSystemTimesUseCase: GetAllEventsBetweenSystemTimesUseCase,
    private val updateRageTapTouchesUseCase: UpdateRageTapTouchesUseCase
) : UseCase<TrackRageTapUseCase.Params, Result<Int, DataError>> {

    override fun start(params: Params): Result<Int, DataError> {
        val getTouchesParams = GetAllEventsBetweenSystemTimesUseCase.Params(
            params.systemStartTime,
            params.systemEndTime
        )
        // Every event in the time window is fetched, not just touches; the update step filters out
        // the other types.
        val touchesResult = getEventsBetweenSystemTimesUseCase.start(getTouchesParams)
        return if (touchesResult is Result.Success) {
            val updateTouchParams = UpdateRageTapTouchesUseCase.Params(touchesResult.data)
            when (val resultUpdate = updateRageTapTouchesUseCase.start(updateTouchParams)) {
                is Result.Success -> {
                    // For example, with numOfTouches 3 and a repository that returns 4 updated
                    // events, a warning is logged and the result is still Success(4).
                    val numOfRageTaps = resultUpdate.data.size
                    if (numOfRageTaps != params.numOfTouches) {
                        DTLogger.shared.warning("Total RageTap touches different than total updated events")
                    }
                    Result.Success(numOfRageTaps)
                }

                is Result.Error -> {
                    DTLogger.shared.error("Error updating RageTap touches: ${resultUpdate.error}")
                    // The update's DataError is passed through unchanged.
                    Result.Error(resultUpdate.error)
                }
            }
        } else {
            DTLogger.shared.error("Error getting RageTap touches")
            // The fetch error carries only Unit, so NotFound is reported whatever the real cause
            // was.
            Result.Error(DataError.NotFound)
        }
    }

    /**
     * numOfTouches is used only for the count comparison; the two time bounds alone decide which
     * events get updated.
     */
    data class Params(val systemStartTime: Long, val systemEndTime: Long, val numOfTouches: Int) : UseCase.Params()
}
