/*
 * Stores log entries in the log table, grouped by visit_id, and converts insert failures into
 * SaveError results. create inserts a row and then reads it back through get and the injected
 * LogMapper, so callers receive the stored form.
 */
package com.dynatrace.android.sessionreplay.data.daos.sql

import android.content.ContentValues
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase

import com.dynatrace.android.sessionreplay.data.daos.LogDAO
import com.dynatrace.android.sessionreplay.data.mappers.LogMapper
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.Log
import com.dynatrace.android.sessionreplay.model.Result

internal class SQLLogDAO(
    db: SQLiteDatabase,
    private val mapper: LogMapper
) : BaseSqlDAO<Log>(db, "log"),
    LogDAO {

    override fun create(log: Log): Result<Log, DataError> {
        val values = ContentValues().apply {
            put("_id", log.id)
            put("visit_id", log.visitId)
            put("time", log.time)
            put("value", log.value)
        }

        return try {
            // The row ID from insertOrThrow is looked up as text in _id; no match gives NotFound.
            val id = db.insertOrThrow("log", null, values)
            get(id)
        } catch (e: SQLException) {
            Result.Error(DataError.SaveError(e))
        }
    }

    override fun getByVisitId(visitId: String): Result<List<Log>, DataError> {
        // An unknown visit yields Success with an empty list, never an error.
        return Result.Success(getByAttribute("visit_id", visitId))
    }

    fun get(id: Long): Result<Log, DataError> {
        val item = getFirstByAttribute("_id", id.toString())
        return if (item != null) {
            Result.Success(item)
        } else {
            Result.Error(DataError.NotFound.Instance)
        }

    }

    override fun map(cursor: Cursor): Log {
        return mapper.map(cursor)
    }
}
