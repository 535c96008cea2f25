/*
 * Turns the row a selfmonitoring cursor currently points at into a SelfMonitoringSerializedData.
 * Each column is found by name, so the order of columns in the query does not matter. The caller
 * must position the cursor first, because map reads one row and never moves the cursor.
 */
package com.dynatrace.android.sessionreplay.data.mappers

import android.database.Cursor
import com.dynatrace.android.sessionreplay.model.selfmonitoring.SelfMonitoringSerializedData
import com.dynatrace.android.sessionreplay.model.selfmonitoring.SelfMonitoringType

/**
 * Maps a cursor with rows from the selfmonitoring table into [SelfMonitoringSerializedData].
 */
internal class SelfMonitoringMapper : Mapper<Cursor, SelfMonitoringSerializedData> {

    @Suppress("DuplicatedCode", "ComplexMethod")
    override fun map(source: Cursor): SelfMonitoringSerializedData {
        // getColumnIndexOrThrow throws IllegalArgumentException if the query did not select this
        // column.
        val idIndex = source.getColumnIndexOrThrow("id")
        val id = source.getInt(idIndex)
        val visitIdIndex = source.getColumnIndexOrThrow("visit_id")
        val visitId = source.getString(visitIdIndex)
        val creationTimeIndex = source.getColumnIndexOrThrow("creation_time")
        val creationTime = source.getLong(creationTimeIndex)
        val serializationIndex = source.getColumnIndexOrThrow("serialization")
        val serialization = source.getString(serializationIndex)
        val typeIndex = source.getColumnIndexOrThrow("type")
        val typeId = source.getInt(typeIndex)
        // The stored integer is turned back into a type constant by fromId.
        val selfMonitoringType = SelfMonitoringType.fromId(typeId)

        val serializedData = SelfMonitoringSerializedData(
            visitId = visitId,
            creationTime = creationTime,
            data = serialization,
            type = selfMonitoringType
        )
        // The constructor takes no id, so the AUTOINCREMENT key is set on the object afterwards.
        serializedData.id = id

        return serializedData
    }
}
