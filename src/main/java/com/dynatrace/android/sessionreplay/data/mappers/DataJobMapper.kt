package com.dynatrace.android.sessionreplay.data.mappers

import android.database.Cursor
import com.dynatrace.android.sessionreplay.model.DataJob

/**
 * Maps a cursor with rows from the datajob table into a [DataJob].
 */
internal class DataJobMapper : Mapper<Cursor, DataJob> {
    /**
     * Reads the current row only; a NULL visit_id or id fails, since DataJob takes non-null
     * strings.
     */
    override fun map(source: Cursor): DataJob = DataJob(
        protocolVersion = source.getInt(source.getColumnIndexOrThrow("protocol_version")),
        data = source.getBlob(source.getColumnIndexOrThrow("data")),
        visitId = source.getString(source.getColumnIndexOrThrow("visit_id")),
        id = source.getString(source.getColumnIndexOrThrow("id")),
    )
}
