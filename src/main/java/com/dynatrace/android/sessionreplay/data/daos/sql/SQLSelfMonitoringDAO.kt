/*
 * Reads and deletes serialized self-monitoring records in the selfmonitoring table. The class
 * offers only queries and a batch delete. Queries return Success with whatever rows match, each
 * mapped by the injected mapper.
 */
package com.dynatrace.android.sessionreplay.data.daos.sql

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils

import com.dynatrace.android.sessionreplay.data.daos.SelfMonitoringDAO
import com.dynatrace.android.sessionreplay.data.mappers.Mapper
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.selfmonitoring.SelfMonitoringSerializedData
import com.dynatrace.android.sessionreplay.model.selfmonitoring.SelfMonitoringType

import java.util.Collections

internal class SQLSelfMonitoringDAO(
    db: SQLiteDatabase,
    private val mapper: Mapper<Cursor, SelfMonitoringSerializedData>
) : BaseSqlDAO<SelfMonitoringSerializedData>(db, "selfmonitoring"),
    SelfMonitoringDAO {

    override fun getAll(
        visitId: String,
        type: SelfMonitoringType
    ): Result<List<SelfMonitoringSerializedData>, DataError> {
        // The type filter compares the column with type.value written as text, combined with an
        // exact visit_id match.
        return Result.Success(getResults("type = ? AND visit_id = ?", arrayOf(type.value.toString(), visitId)))
    }

    override fun getAll(): Result<List<SelfMonitoringSerializedData>, DataError> {
        return Result.Success(getResults())
    }

    override fun delete(list: List<SelfMonitoringSerializedData>) {
        val ids = list.map { it.id.toString() }.toList()
        // Builds one bound placeholder per id: three records give "id in (?,?,?)", with their ids
        // as the arguments.
        val inClause = String.format(
            "id in (%s)",
            TextUtils.join(",", Collections.nCopies(ids.size, "?"))
        )
        db.delete(tableName, inClause, ids.toTypedArray())

    }

    override fun map(cursor: Cursor): SelfMonitoringSerializedData {
        return mapper.map(cursor)
    }
}
