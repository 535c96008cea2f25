/*
 * Persists screenshot jobs in the screenshotjob table, keyed by their string id and queryable by
 * visit. create writes the row and reads it back through get. Listing and deletion go through the
 * base helpers, and the injected mapper turns each cursor row into a ScreenshotJob.
 */
package com.dynatrace.android.sessionreplay.data.daos.sql

import android.content.ContentValues
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase

import com.dynatrace.android.sessionreplay.data.daos.ScreenshotJobDAO
import com.dynatrace.android.sessionreplay.data.mappers.Mapper
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.ScreenshotJob

internal class SQLScreenshotJobDAO(
    db: SQLiteDatabase,
    private val mapper: Mapper<Cursor, ScreenshotJob>
) : BaseSqlDAO<ScreenshotJob>(db, "screenshotjob"),
    ScreenshotJobDAO {
    override fun create(screenshotJob: ScreenshotJob): Result<ScreenshotJob, DataError> {
        val values = ContentValues().apply {
            put("id", screenshotJob.id)
            put("visit_id", screenshotJob.visitId)
            put("visitor_id", screenshotJob.visitorId)
            // Only the nested time value of screenshotJob.time is written to the time column.
            put("time", screenshotJob.time.time)
            put("screenshot_id", screenshotJob.screenshotId)
        }

        return try {
            // The read-back uses the job's own id instead of the returned row ID. A SQLException
            // becomes SaveError, and a missing row becomes NotFound.
            db.insertOrThrow(tableName, null, values)
            get(screenshotJob.id)
        } catch (e: SQLException) {
            Result.Error(DataError.SaveError(e))
        }
    }

    fun get(id: String): Result<ScreenshotJob, DataError> {
        val item = getFirstByAttribute("id", id)
        return if (item != null) {
            Result.Success(item)
        } else {
            Result.Error(DataError.NotFound.Instance)
        }
    }

    override fun getByVisitId(visitId: String): Result<List<ScreenshotJob>, DataError> {
        return Result.Success(getByAttribute("visit_id", visitId))
    }

    override fun getAll(): Result<List<ScreenshotJob>, DataError> {
        return Result.Success(getResults())
    }

    override fun delete(id: String) {
        deleteByAttribute("id", id);
    }

    override fun deleteAll() {
        // Removes every screenshot job in the table, not only those of one visit.
        deleteAllRecords()
    }

    override fun map(cursor: Cursor): ScreenshotJob {
        return mapper.map(cursor)
    }
}
