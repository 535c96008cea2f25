/*
 * Clears every kind of sync data in one call, in a fixed order: data jobs first, then screenshot
 * jobs, then the stored screenshots are purged.
 */
package com.dynatrace.android.sessionreplay.core.usecases.sync

import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoParamsNorResult
import com.dynatrace.android.sessionreplay.core.usecases.datajob.DeleteAllDataJobsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.purge.PurgeScreenshotsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshotjob.DeleteAllScreenshotJobsUseCase

internal class DeleteAllSyncDataUseCase(
    private val deleteAllDataJobsUseCase: DeleteAllDataJobsUseCase,
    private val deleteAllScreenshotJobsUseCase: DeleteAllScreenshotJobsUseCase,
    private val purgeScreenshotsUseCase: PurgeScreenshotsUseCase
): UseCaseNoParamsNorResult {
    override fun start() {
        // The steps run one after another without checking any results, and if one throws, the
        // later steps are skipped.
        deleteAllDataJobsUseCase.start()
        deleteAllScreenshotJobsUseCase.start()
        purgeScreenshotsUseCase.start()
    }
}
