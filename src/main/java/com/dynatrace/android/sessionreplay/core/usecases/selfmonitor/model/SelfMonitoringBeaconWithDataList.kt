/*
 * Bundles a beacon's raw bytes with the serialized self-monitoring entries it carries, and gives
 * the pair value equality that takes the byte array's contents into account.
 */
package com.dynatrace.android.sessionreplay.core.usecases.selfmonitor.model

import com.dynatrace.android.sessionreplay.model.selfmonitoring.SelfMonitoringSerializedData

internal data class SelfMonitoringBeaconWithDataList(
    val beacon: ByteArray,
    val dataList: List<SelfMonitoringSerializedData>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SelfMonitoringBeaconWithDataList

        // A data class would compare arrays by reference, so bytes are compared by content here
        // and hashed with contentHashCode to keep hashCode consistent with equals.
        if (!beacon.contentEquals(other.beacon)) return false
        if (dataList != other.dataList) return false

        return true
    }

    override fun hashCode(): Int {
        var result = beacon.contentHashCode()
        result = 31 * result + dataList.hashCode()
        return result
    }
}
