/*
 * Wraps the screenshot job DAO with one call per method and returns its Results as they are. Reads
 * cover either all jobs or the jobs for one visit id.
 */
package com.dynatrace.android.sessionreplay.data.repositories

import com.dynatrace.android.sessionreplay.data.daos.ScreenshotJobDAO
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.ScreenshotJob

internal class ScreenshotJobRepository(private val screenshotJobDAO: ScreenshotJobDAO) {
    fun getAll(): Result<List<ScreenshotJob>, DataError> {
        return screenshotJobDAO.getAll()
    }

    fun getByVisitId(visitId: String): Result<List<ScreenshotJob>, DataError> {
        return screenshotJobDAO.getByVisitId(visitId)
    }

    /**
     * Delete calls return Unit, so no Result reaches the caller from here.
     */
    fun delete(id: String) {
        screenshotJobDAO.delete(id)
    }

    fun deleteAll() {
        screenshotJobDAO.deleteAll()
    }

    fun create(screenshotJob: ScreenshotJob): Result<ScreenshotJob, DataError> {
        return screenshotJobDAO.create(screenshotJob)
    }
}
