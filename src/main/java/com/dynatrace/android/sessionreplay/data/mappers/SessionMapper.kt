/*
 * Rebuilds a Session from the session row the cursor currently points at, finding each column by
 * name. The visitor id is not stored in a column of its own; map derives it from visit_id. Integer
 * flags are turned into booleans, and unreadable states fall back to a fixed default.
 */
package com.dynatrace.android.sessionreplay.data.mappers

import android.database.Cursor
import com.dynatrace.android.sessionreplay.model.Session
import com.dynatrace.android.sessionreplay.model.SessionState

/**
 * Maps a cursor with rows from the session table into Session.
 */
internal class SessionMapper : Mapper<Cursor, Session> {

    @Suppress("DuplicatedCode")
    override fun map(source: Cursor): Session {
        val visitIdIndex = source.getColumnIndexOrThrow("visit_id")
        val visitId = source.getString(visitIdIndex)
        // The visitor id is the text before the first underscore, so "v1_42" gives "v1". An id
        // with no underscore is used whole.
        val visitorId = visitId.split("_")[0]

        val deviceHeightIndex = source.getColumnIndexOrThrow("device_height")
        val deviceHeight = source.getInt(deviceHeightIndex)

        val deviceWidthIndex = source.getColumnIndexOrThrow("device_width")
        val deviceWidth = source.getInt(deviceWidthIndex)

        val isPartiallySentIndex = source.getColumnIndexOrThrow("is_partially_sent")
        // Only a stored 1 counts as true; any other value reads as false.
        val isPartiallySent = source.getInt(isPartiallySentIndex) == 1

        val didCrashIndex = source.getColumnIndexOrThrow("did_crash")
        val didCrash = source.getInt(didCrashIndex) == 1

        val lastEventTimestampIndex = source.getColumnIndexOrThrow("last_event_timestamp")
        // The isNull check keeps an absent timestamp as null instead of turning it into a number.
        val lastEventTimestamp = if (source.isNull(lastEventTimestampIndex)) {
            null
        } else {
            source.getLong(lastEventTimestampIndex)
        }

        val stateIndex = source.getColumnIndexOrThrow("state")
        // When fromState finds no match for the stored code, the session is given TRIM_CRASH.
        val state = SessionState.fromState(source.getInt(stateIndex)) ?: SessionState.TRIM_CRASH

        // The arguments are positional, so their order must follow the Session constructor.
        return Session(visitorId, visitId, deviceHeight, deviceWidth, isPartiallySent, didCrash, lastEventTimestamp, state)
    }
}
