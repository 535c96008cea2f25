/*
 * Forwards self-monitoring record reads and deletes to the DAO. Reads cover either all records or
 * those filtered by one visit id and one SelfMonitoringType.
 */
package com.dynatrace.android.sessionreplay.data.repositories

import com.dynatrace.android.sessionreplay.data.daos.SelfMonitoringDAO
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.selfmonitoring.SelfMonitoringSerializedData
import com.dynatrace.android.sessionreplay.model.selfmonitoring.SelfMonitoringType

internal class SelfMonitoringRepository(private val selfMonitoringDAO: SelfMonitoringDAO) {

    fun getAll(): Result<List<SelfMonitoringSerializedData>, DataError> {
        return selfMonitoringDAO.getAll()
    }

    fun getAll(visitId: String, type: SelfMonitoringType): Result<List<SelfMonitoringSerializedData>, DataError> {
        return selfMonitoringDAO.getAll(visitId, type)
    }

    /**
     * Deletes by the record objects themselves rather than by id; the DAO decides how they are
     * matched, and no Result is returned.
     */
    fun delete(list: List<SelfMonitoringSerializedData>) {
        selfMonitoringDAO.delete(list)
    }
}
