/*
 * Forwards each data job read, create and delete call unchanged to the DAO given at construction,
 * and holds no state of its own.
 */
package com.dynatrace.android.sessionreplay.data.repositories

import com.dynatrace.android.sessionreplay.data.daos.DataJobDAO
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.DataJob
import com.dynatrace.android.sessionreplay.model.Result

internal class DataJobRepository(private val dataJobDAO: DataJobDAO) {

    /**
     * Returns a plain list rather than a Result, so callers get no error value from this lookup.
     */
    fun getByVisitId(visitId: String): List<DataJob> {
        return dataJobDAO.getByVisitId(visitId)
    }

    fun delete(dataJobId: String) {
        dataJobDAO.delete(dataJobId)
    }

    fun deleteAll() {
        dataJobDAO.deleteAll()
    }

    fun create(dataJob: DataJob): Result<DataJob, DataError> {
        return dataJobDAO.create(dataJob)
    }
}
