/*
 * Reads one screenshotjob row into a ScreenshotJob, looking up each column by its name.
 */
package com.dynatrace.android.sessionreplay.data.mappers

import android.database.Cursor
import com.dynatrace.android.sessionreplay.model.ScreenshotJob
import java.util.Date

/**
 * Maps a cursor with rows from the screenshotjob table into a [ScreenshotJob].
 */
internal class ScreenshotJobMapper : Mapper<Cursor, ScreenshotJob> {
    /**
     * Reads only the cursor's current row, so the caller moves the cursor. The stored epoch
     * milliseconds are wrapped in a Date, and a missing column throws.
     */
    override fun map(source: Cursor): ScreenshotJob = ScreenshotJob(
        visitId = source.getString(source.getColumnIndexOrThrow("visit_id")),
        visitorId = source.getString(source.getColumnIndexOrThrow("visitor_id")),
        screenshotId = source.getString(source.getColumnIndexOrThrow("screenshot_id")),
        time = Date(source.getLong(source.getColumnIndexOrThrow("time"))),
        id = source.getString(source.getColumnIndexOrThrow("id")),
    )
}
