/*
 * Deletes every stored screenshot except the ones still referenced, by gathering the active
 * screenshot ids and passing them to the delete-all use case as exceptions. If gathering the ids
 * fails, nothing is deleted and an error is returned.
 */
package com.dynatrace.android.sessionreplay.core.usecases.purge

import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoParams
import com.dynatrace.android.sessionreplay.core.usecases.screenshot.DeleteAllScreenshotsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshot.GetAllActiveScreenshotIdsUseCase
import com.dynatrace.android.sessionreplay.model.Result

internal class PurgeScreenshotsUseCase(
    private val getAllActiveScreenshotIds: GetAllActiveScreenshotIdsUseCase,
    private val deleteAllScreenshots: DeleteAllScreenshotsUseCase
) : UseCaseNoParams<Result<Long, Unit>> {
    override fun start(): Result<Long, Unit> {
        // A successful delete's Long is returned unchanged, and FreeUpSpaceUseCase compares it
        // with the file size it needs.
        return when (val res = getAllActiveScreenshotIds.start()) {
            is Result.Success -> deleteAllScreenshots
                .start(DeleteAllScreenshotsUseCase.DeleteAllScreenshotsUseCaseParams(res.data))

            is Result.Error -> Result.Error(Unit)
        }
    }
}
