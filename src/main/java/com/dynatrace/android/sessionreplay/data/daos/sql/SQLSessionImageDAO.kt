/*
 * Persists SessionImage records in the "sessionimage" table, each row linking its own id to a
 * visit id and a screenshot id. Single records are looked up by id, and a visit's images by
 * visit_id. Rows become objects through map and so the injected mapper.
 */
package com.dynatrace.android.sessionreplay.data.daos.sql

import android.content.ContentValues
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase

import com.dynatrace.android.sessionreplay.data.daos.SessionImageDAO
import com.dynatrace.android.sessionreplay.data.mappers.Mapper
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.SessionImage

internal class SQLSessionImageDAO(
    db: SQLiteDatabase,
    val mapper: Mapper<Cursor, SessionImage>
) : SessionImageDAO, BaseSqlDAO<SessionImage>(db, "sessionimage") {

    /**
     * Inserts all three ids, then reads the row back by its own id, not by the visit id; an
     * SQLException becomes SaveError.
     */
    override fun create(sessionImage: SessionImage): Result<SessionImage, DataError> {
        val contentValues = ContentValues().apply {
            put("id", sessionImage.id)
            put("visit_id", sessionImage.visitId)
            put("screenshot_id", sessionImage.screenshotId)
        }

        return try {
            // insert creates session image, then use get to return the session image object
            db.insertOrThrow("sessionimage", null, contentValues)
            get(sessionImage.id)
        } catch (ex: SQLException) {
            Result.Error(DataError.SaveError(ex))
        }
    }

    fun get(id: String): Result<SessionImage, DataError> {
        return getFirstByAttribute("id", id)?.let { Result.Success(it as SessionImage) } ?: Result.Error(DataError.NotFound)
    }

    /**
     * Returns the images stored for one visit, always wrapped in Success, even when nothing
     * matches.
     */
    override fun getByVisitId(visitId: String): Result<List<SessionImage>, DataError> {
        return Result.Success(getByAttribute("visit_id", visitId))
    }

    /**
     * Uses the SessionImage mapper to map a database query to a SessionImage object
     */
    override fun map(cursor: Cursor): SessionImage {
        return mapper.map(cursor)
    }
}
