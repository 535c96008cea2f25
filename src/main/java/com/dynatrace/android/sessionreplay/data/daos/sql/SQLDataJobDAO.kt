/*
 * Persists data jobs in the datajob table, keyed by their own string id and grouped by visit_id.
 * create inserts and then re-reads through get. Lookups and deletes delegate to the base helpers,
 * and map hands each cursor row to the injected mapper.
 */
package com.dynatrace.android.sessionreplay.data.daos.sql

import android.content.ContentValues
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase

import com.dynatrace.android.sessionreplay.data.daos.DataJobDAO
import com.dynatrace.android.sessionreplay.data.mappers.Mapper
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.DataJob
import com.dynatrace.android.sessionreplay.model.Result

internal class SQLDataJobDAO(
    db: SQLiteDatabase,
    private val mapper: Mapper<Cursor, DataJob>
): BaseSqlDAO<DataJob>(db, "datajob"),
   DataJobDAO {

    override fun create(dataJob: DataJob): Result<DataJob, DataError> {

        val values = ContentValues().apply {
            put("id", dataJob.id)
            put("protocol_version", dataJob.protocolVersion)
            put("data", dataJob.data)
            put("visit_id", dataJob.visitId)
        }

        return try {
            // The insert's row ID is ignored and the job is read back by its own id. A
            // SQLException on insert becomes SaveError, and a missing row becomes NotFound.
            db.insertOrThrow(tableName, null, values)
            get(dataJob.id)
        } catch (e: SQLException) {
            Result.Error(DataError.SaveError(e))
        }
    }

    fun get(id: String): Result<DataJob, DataError> {
        val item = getFirstByAttribute("id", id)
        return if (item != null) {
            Result.Success(item)
        } else {
            Result.Error(DataError.NotFound.Instance)
        }
    }

    override fun map(cursor: Cursor): DataJob {
        return mapper.map(cursor)
    }

    override fun getByVisitId(visitId: String): List<DataJob> {
       return getByAttribute("visit_id", visitId)
    }

    override fun delete(id: String) {
        deleteByAttribute("id", id)
    }

    override fun deleteAll() {
       // Empties the whole datajob table, since deleteAllRecords gets no where clause.
       deleteAllRecords()
    }
}
