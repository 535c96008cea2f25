/*
 * Moves a screenshot out of temporary storage into permanent storage for a visit. It reads the
 * temporary bytes, builds a ScreenshotInfo from the id and the byte count, and stores both through
 * StoreScreenshotUseCase, which may free space and retry. Only after a successful store is the
 * temporary copy deleted. Whichever step fails first ends the chain, logs a warning and returns
 * that step's error unchanged, so a failed store leaves the temporary copy in place.
 */
package com.dynatrace.android.sessionreplay.core.usecases.screenshot

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.data.screenshots.ScreenshotInfo
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.ScreenshotError

internal class MoveScreenshotFromTmpUseCase(
    private val getTmpScreenshotUseCase: GetScreenshotUseCase,
    private val storeScreenshotUseCase: StoreScreenshotUseCase,
    private val deleteTmpScreenshotUseCase: DeleteScreenshotUseCase
) : UseCase<MoveScreenshotFromTmpUseCase.Params, Result<ScreenshotInfo, ScreenshotError>> {

    internal data class Params(
        val visitId: String,
        val screenshotId: String
    ) : UseCase.Params()

    override fun start(params: Params): Result<ScreenshotInfo, ScreenshotError> =
        when (val res = getTmpScreenshotUseCase.start(GetScreenshotUseCase.Params(params.screenshotId, params.visitId))) {
            is Result.Success -> {
                val image = res.data
                // The recorded size is the byte length of the image, so a 2048-byte array gives a
                // size of 2048.
                val info = ScreenshotInfo(
                    id = params.screenshotId,
                    size = image.size.toLong()
                )
                when (val saveRes = storeScreenshotUseCase.start(StoreScreenshotUseCase.Params(params.visitId, info, image))) {
                    is Result.Success -> {
                        // The screenshot is stored permanently, so the temporary copy can go
                        deleteTmpScreenshotUseCase.start(DeleteScreenshotUseCase.Params(saveRes.data.id))
                        // The returned info is the one built above, not the one that the store
                        // step returned.
                        Result.Success(info)
                    }
                    is Result.Error -> {
                        DTLogger.shared.warning("Error while storing screenshot: ${saveRes.error}")
                        Result.Error(saveRes.error)
                    }
                }
            }
            is Result.Error -> {
                DTLogger.shared.warning("Error while retrieving tmp screenshot: ${res.error}")
                Result.Error(res.error)
            }
        }
}
