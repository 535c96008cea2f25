/*
 * Shared SQLite plumbing for the table-specific DAOs. Each subclass names its table and supplies
 * map, which turns the current cursor row into T. Every query runs through getResults, which the
 * attribute lookups build on, while the delete helpers call db.delete directly.
 */
package com.dynatrace.android.sessionreplay.data.daos.sql

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

internal abstract class BaseSqlDAO<T>(
    val db: SQLiteDatabase,
    val tableName: String
) {

    /**
     * Queries all columns of tableName and maps each row in cursor order. With no selection the
     * whole table comes back, and an empty list when nothing matches.
     */
    fun getResults(
        selection: String? = null,
        selectionArgs: Array<String>? = null,
        orderBy: String? = null
    ): ArrayList<T> {
        val cursor = db.query(
            tableName, null,
            selection, selectionArgs,
            null, null, orderBy
        )
        val dataList = ArrayList<T>()
        while (cursor.moveToNext()) {
            dataList.add(map(cursor))
        }
        cursor.close()
        return dataList
    }

    abstract fun map(cursor: Cursor): T

    /**
     * Loads every row where idColumn equals id and keeps the first; with no sort order, which of
     * several matches wins is left to SQLite.
     */
    fun getFirstByAttribute(idColumn: String, id: String): T? {
        return getByAttribute(attributeKey = idColumn, attributeValue = id).firstOrNull()
    }

    fun getByAttribute(
        attributeKey: String,
        attributeValue: String,
        sortOrder: String? = null
    ): ArrayList<T> {
        // The key is spliced into the SQL text, while the value is bound as a ? argument.
        return getResults("$attributeKey = ?", arrayOf(attributeValue), sortOrder)
    }

    fun deleteAllRecords(
        whereClause: String? = null,
        whereArgs: Array<String>? = null
    ) {
        db.delete(tableName, whereClause, whereArgs)
    }

    fun deleteByAttribute(
        attributeKey: String,
        attributeValue: String
    ) {
        db.delete(tableName, "$attributeKey = ?", arrayOf(attributeValue))
    }

}
