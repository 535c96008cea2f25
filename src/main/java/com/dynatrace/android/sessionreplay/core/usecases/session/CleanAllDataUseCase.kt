/*
 * Wipes all locally stored replay data in one call by running three use cases in a fixed order:
 * delete every session, purge screenshots, then clean self-monitoring data.
 */
package com.dynatrace.android.sessionreplay.core.usecases.session

import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoParamsNorResult
import com.dynatrace.android.sessionreplay.core.usecases.purge.PurgeScreenshotsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.selfmonitor.CleanSelfMonitoringUseCase

internal class CleanAllDataUseCase(private val deleteAllSessionsUseCase: DeleteAllSessionsUseCase,
                                   private val purgeScreenshotsUseCase: PurgeScreenshotsUseCase,
                                   private val cleanSelfMonitoringUseCase: CleanSelfMonitoringUseCase): UseCaseNoParamsNorResult {

    override fun start() {
        deleteAllSessionsUseCase.start()
        // The screenshot purge runs only after the sessions are deleted.
        purgeScreenshotsUseCase.start()
        cleanSelfMonitoringUseCase.start()
    }

}
