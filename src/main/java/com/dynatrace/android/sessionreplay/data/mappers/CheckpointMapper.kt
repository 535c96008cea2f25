package com.dynatrace.android.sessionreplay.data.mappers

import android.database.Cursor
import com.dynatrace.android.sessionreplay.model.Checkpoint

/**
 * Maps a cursor with rows from the checkpoint table into a [Checkpoint].
 */
internal class CheckpointMapper : Mapper<Cursor, Checkpoint> {
    /**
     * Reads the current row only; a column missing from the query throws IllegalArgumentException.
     */
    override fun map(source: Cursor): Checkpoint = Checkpoint(
        elapsedTime = source.getLong(source.getColumnIndexOrThrow("elapsed_time")),
        x = source.getInt(source.getColumnIndexOrThrow("x")),
        y = source.getInt(source.getColumnIndexOrThrow("y")),
        id = source.getLong(source.getColumnIndexOrThrow("_id")),
    )
}
