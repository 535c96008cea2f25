/*
 * Stores checkpoints in the checkpoint table, each tied to an event through event_id, and turns
 * database failures into Result errors. create inserts a row and then reads it back through get,
 * which uses the base lookup and map, so callers receive the stored form.
 */
package com.dynatrace.android.sessionreplay.data.daos.sql

import android.content.ContentValues
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase

import com.dynatrace.android.sessionreplay.data.daos.CheckpointDAO
import com.dynatrace.android.sessionreplay.data.mappers.Mapper
import com.dynatrace.android.sessionreplay.model.Checkpoint
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.Result

internal class SQLCheckpointDAO(
    db: SQLiteDatabase,
    private val mapper: Mapper<Cursor, Checkpoint>
) : BaseSqlDAO<Checkpoint>(db, "checkpoint"),
    CheckpointDAO {

    override fun create(checkpoint: Checkpoint, eventId: String): Result<Checkpoint, DataError> {
        val values = ContentValues().apply {
            put("_id", checkpoint.id)
            put("elapsed_time", checkpoint.elapsedTime)
            put("x", checkpoint.x)
            put("y", checkpoint.y)
            put("event_id", eventId)
        }

        return try {
            // insertOrThrow returns the new row ID, which is matched against _id as text. A
            // missing match becomes NotFound rather than an exception.
            val id = db.insertOrThrow("checkpoint", null, values)
            get(id)
        } catch (e: SQLException) {
            Result.Error(DataError.SaveError(e))
        }
    }

    override fun getByEventId(eventId: String): Result<List<Checkpoint>, DataError> {
        // Never fails: an event with no checkpoints yields Success with an empty list.
        return Result.Success(getByAttribute("event_id", eventId))
    }

    fun get(id: Long): Result<Checkpoint, DataError> {
        val item = getFirstByAttribute("_id", id.toString())
        return if (item != null) {
            Result.Success(item)
        } else {
            Result.Error(DataError.NotFound.Instance)
        }

    }

    override fun map(cursor: Cursor): Checkpoint {
        return mapper.map(cursor)
    }
}
