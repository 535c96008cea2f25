/*
 * Persists Session records in the "session" table, using the visit id as the key for reads,
 * deletes and updates. Writes go straight to the SQLiteDatabase. Reads and deletes go through the
 * BaseSqlDAO helpers, which build Session objects by calling map and so the injected mapper. Every
 * write reports its outcome as a Result instead of throwing: an SQLException becomes SaveError or
 * UpdateError, and a lookup or update that matches no row becomes NotFound.
 */
package com.dynatrace.android.sessionreplay.data.daos.sql

import android.content.ContentValues
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase

import com.dynatrace.android.sessionreplay.data.daos.SessionDAO
import com.dynatrace.android.sessionreplay.data.mappers.Mapper
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.Session
import com.dynatrace.android.sessionreplay.model.SessionState

internal class SQLSessionDAO(db: SQLiteDatabase, val mapper: Mapper<Cursor, Session>) :
    SessionDAO,
    BaseSqlDAO<Session>(db, "session") {

    /**
     * Stores every Session field in its own column, with the state saved as sessionState.state. It
     * then reads the row back, so the caller gets the Session as the mapper rebuilds it. A failed
     * insert gives SaveError, and an insert that succeeds but cannot be read back under visitId
     * gives NotFound.
     */
    override fun create(session: Session): Result<Session, DataError> {
        val contentValues = ContentValues().apply {
            put("visit_id", session.visitId)
            put("device_height", session.deviceHeight)
            put("device_width", session.deviceWidth)
            put("is_partially_sent", session.isPartiallySent)
            put("did_crash", session.didCrash)
            put("last_event_timestamp", session.lastEventTimestamp)
            put("state", session.sessionState.state)
        }

        try {
            // insert creates session, then use get to return the session object
            db.insertOrThrow("session", null, contentValues)
            return get(session.visitId)
        } catch (ex: SQLException) {
            return Result.Error(DataError.SaveError(ex))
        }
    }

    override fun delete(id: String) {
        deleteByAttribute("visit_id", id)
    }

    override fun deleteAll() {
        deleteAllRecords()
    }

    /**
     * Takes the first row whose visit_id equals id; when the helper returns null the result is
     * NotFound rather than an exception.
     */
    override fun get(id: String): Result<Session, DataError> {
        return getFirstByAttribute("visit_id", id)?.let { Result.Success(it as Session) } ?: Result.Error(DataError.NotFound)
    }

    override fun getAll(): Result<List<Session>, DataError> {
        // Always returns Success, so this method never produces an Error itself.
        return Result.Success(getResults(null, null))
    }

    /**
     * Uses the Session mapper to map a database query to a Session object
     */
    override fun map(cursor: Cursor): Session {
        return mapper.map(cursor)
    }

    /**
     * Used by most single-column updates. db.update returns how many rows changed, so 1 or more
     * gives Success carrying visitId, and 0, as for an unknown visit id, gives NotFound.
     */
    fun updateByVisitId(
        contentValues: ContentValues,
        visitId: String
    ): Result<String, DataError> {
        return try {
            if (db.update("session", contentValues, "visit_id = ?", arrayOf(visitId)) > 0) {
                Result.Success(visitId)
            } else {
                Result.Error(DataError.NotFound)
            }
        } catch (ex: SQLException) {
            Result.Error(
                DataError.UpdateError(ex)
            )
        }
    }

    override fun updateDidCrash(id: String, didCrash: Boolean): Result<String, DataError> {
        val contentValues = ContentValues().apply {
            put("did_crash", didCrash)
        }

        return updateByVisitId(contentValues, id)
    }

    override fun updateIsPartiallySent(id: String, isPartiallySent: Boolean): Result<String, DataError> {
        val contentValues = ContentValues().apply {
            put("is_partially_sent", isPartiallySent)
        }

        return updateByVisitId(contentValues, id)
    }

    override fun updateLastEventTimestamp(id: String, timestamp: Long): Result<String, DataError> {
        val contentValues = ContentValues().apply {
            put("last_event_timestamp", timestamp)
        }

        return updateByVisitId(contentValues, id)
    }

    override fun updateState(id: String, state: SessionState): Result<String, DataError> {
        val contentValues = ContentValues().apply {
            put("state", state.state)
        }

        // Gives the same three outcomes as updateByVisitId, written out inline.
        return try {
            if (db.update("session", contentValues, "visit_id = ?", arrayOf(id)) > 0) {
                Result.Success(id)
            } else {
                Result.Error(DataError.NotFound)
            }
        } catch (ex: SQLException) {
            Result.Error(
                DataError.UpdateError(ex)
            )
        }
    }

    /**
     * Rewrites the key column itself. The returned id comes from updateByVisitId and so is the old
     * one: updateVisitId("a", "b") gives Success("a"), while later lookups must use "b".
     */
    override fun updateVisitId(oldId: String, newId: String): Result<String, DataError> {
        val contentValues = ContentValues().apply {
            put("visit_id", newId)
        }

        return updateByVisitId(contentValues, oldId)
    }
}
