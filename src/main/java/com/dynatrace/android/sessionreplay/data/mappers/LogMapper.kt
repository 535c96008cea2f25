package com.dynatrace.android.sessionreplay.data.mappers

import android.database.Cursor
import com.dynatrace.android.sessionreplay.model.Log

/**
 * Maps a cursor with rows from the log table into a [Log].
 */
internal class LogMapper : Mapper<Cursor, Log> {
    /**
     * Reads the current row only; moving the cursor is the caller's job, and _id becomes the id.
     */
    override fun map(source: Cursor): Log = Log(
        visitId = source.getString(source.getColumnIndexOrThrow("visit_id")),
        value = source.getString(source.getColumnIndexOrThrow("value")),
        time = source.getLong(source.getColumnIndexOrThrow("time")),
        id = source.getLong(source.getColumnIndexOrThrow("_id")),
    )
}
