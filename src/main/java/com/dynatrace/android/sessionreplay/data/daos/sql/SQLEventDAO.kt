/*
 * Stores events in the event table and keeps gesture checkpoints in step through the injected
 * CheckpointDAO. Writes go through fromEventMapper to ContentValues and reads through
 * toEventMapper. map then refills a GestureEvent's checkpoints by event id, so every base query
 * also loads checkpoints. create writes the event row before its checkpoints and then reads the
 * whole event back through get.
 */
package com.dynatrace.android.sessionreplay.data.daos.sql

import android.content.ContentValues
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase

import com.dynatrace.android.sessionreplay.data.daos.CheckpointDAO
import com.dynatrace.android.sessionreplay.data.daos.EventDAO
import com.dynatrace.android.sessionreplay.data.mappers.Mapper
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.Event
import com.dynatrace.android.sessionreplay.model.GestureEvent
import com.dynatrace.android.sessionreplay.model.Result

internal class SQLEventDAO(
    db: SQLiteDatabase,
    private val toEventMapper: Mapper<Cursor, Event>,
    private val fromEventMapper: Mapper<Event, ContentValues>,
    private val checkpointDAO: CheckpointDAO
) : BaseSqlDAO<Event>(db, "event"),
    EventDAO {

    override fun create(event: Event, visitId: String): Result<Event, DataError> {

        return try {
            val values = fromEventMapper.map(event)

            if (visitId != null) values.put("visit_id", visitId)

            db.insertOrThrow("event", null, values)

            // Checkpoints are inserted only after the event row exists, each tagged with event.id.
            // Their errors come back as Result values from checkpointDAO.create and are not caught
            // here.
            if (event is GestureEvent) {
                event.checkpoints.forEach { checkpointDAO.create(it, event.id) }
            }

            get(event.id)
        } catch (e: SQLException) {
            Result.Error(DataError.SaveError(e))
        }
    }

    fun get(id: String): Result<Event, DataError> {
        val item = getFirstByAttribute("_id", id)
        return if (item != null) {
            Result.Success(item)
        } else {
            Result.Error(DataError.NotFound.Instance)
        }
    }

    override fun update(events: List<Event>): Result<List<Event>, DataError> {
        return try {
            // Each event is updated by _id in turn with no surrounding transaction. A SQLException
            // partway through leaves the earlier rows changed and returns SaveError.
            for (event in events) {
                val values = fromEventMapper.map(event)
                db.update("event", values, "_id = ?", arrayOf(event.id))
            }
            Result.Success(events)
        } catch (e: SQLException) {
            Result.Error(DataError.SaveError(e))
        }
    }

    override fun map(cursor: Cursor): Event {
        val event = toEventMapper.map(cursor)
        if (event is GestureEvent) {
            // Runs one extra checkpoint query per gesture row. If getOrNull yields null, the event
            // keeps no checkpoints.
            checkpointDAO.getByEventId(event.id).getOrNull()?.forEach { event.addCheckpoint(it) }
        }
        return event
    }

    override fun getByVisitId(visitId: String): Result<List<Event>, DataError> {
        return Result.Success(getByAttribute("visit_id", visitId, "start_time DESC"))
    }

    override fun getAll(): Result<List<Event>, DataError> {
        return Result.Success(getResults())
    }

    override fun getBetweenSystemTimes(
        startTimeMillis: Long,
        endTimeMillis: Long
    ): Result<List<Event>, DataError> {
        val selection = arrayOf(startTimeMillis.toString(), endTimeMillis.toString())
        // Both bounds are inclusive, and the newest system_time comes first.
        val result =
            getResults("system_time >= ? AND system_time <= ?", selection, "system_time DESC")
        return Result.Success(result)
    }

    override fun deleteAll(eventsIds: List<String>) {
        // Returns early because an empty list would produce the invalid clause _id IN ().
        if(eventsIds.isEmpty()) return;
        var args = mutableListOf<String>();
        // one "?" placeholder per id for the IN clause
        var inIds = ""
        eventsIds.forEach(){
            args.add(it)
            inIds += " ?,"
        }
        // For ids a and b, inIds is " ?, ?," and the clause becomes _id IN ( ?, ?).
        val whereClause = "_id IN (${inIds.removeSuffix(",")})"
        db.delete(tableName, whereClause, args.toTypedArray())
    }
}
