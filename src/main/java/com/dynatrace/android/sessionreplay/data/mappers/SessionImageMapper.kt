package com.dynatrace.android.sessionreplay.data.mappers

import android.database.Cursor
import com.dynatrace.android.sessionreplay.model.SessionImage

/**
 * Maps a cursor with rows from the sessionimage table into a [SessionImage].
 */
internal class SessionImageMapper : Mapper<Cursor, SessionImage> {
    /**
     * Reads the current row only; a column missing from the query's projection throws
     * IllegalArgumentException.
     */
    override fun map(source: Cursor): SessionImage = SessionImage(
        visitId = source.getString(source.getColumnIndexOrThrow("visit_id")),
        screenshotId = source.getString(source.getColumnIndexOrThrow("screenshot_id")),
        id = source.getString(source.getColumnIndexOrThrow("id")),
    )
}
