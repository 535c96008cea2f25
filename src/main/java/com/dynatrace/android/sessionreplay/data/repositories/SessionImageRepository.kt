/*
 * Creates SessionImage records and lists them by visit id, in each case returning the DAO's Result
 * unchanged without adding state or checks.
 */
package com.dynatrace.android.sessionreplay.data.repositories

import com.dynatrace.android.sessionreplay.data.daos.SessionImageDAO
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.SessionImage

internal class SessionImageRepository(private val sessionImageDAO: SessionImageDAO) {

    /**
     * Lookup is by visit id, the only query offered here.
     */
    fun getByVisitId(visitId: String): Result<List<SessionImage>, DataError> {
        return sessionImageDAO.getByVisitId(visitId)
    }

    fun create(sessionImage: SessionImage): Result<SessionImage, DataError> {
        return sessionImageDAO.create(sessionImage)
    }
}
