/*
 * Gives the session store one DAO call per method, with flag setters that fix the value they pass.
 * Updates return a Result holding a String rather than the updated Session.
 */
package com.dynatrace.android.sessionreplay.data.repositories

import com.dynatrace.android.sessionreplay.data.daos.SessionDAO
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.Session
import com.dynatrace.android.sessionreplay.model.SessionState

internal class SessionRepository(private val sessionDAO: SessionDAO) {
    fun getAll(): Result<List<Session>, DataError> {
        return sessionDAO.getAll()
    }

    fun delete(sessionId: String) {
        sessionDAO.delete(sessionId)
    }

    /**
     * The timestamp is a Long handed on unchanged; its unit is set by callers.
     */
    fun updateLastEventTimestamp(id: String, timestamp: Long): Result<String, DataError> {
        return sessionDAO.updateLastEventTimestamp(id, timestamp)
    }

    /**
     * Passes true only; nothing here clears the crash flag.
     */
    fun setCrashed(id: String): Result<String, DataError> {
        return sessionDAO.updateDidCrash(id, true)
    }

    /**
     * Likewise only sets the partially sent flag to true.
     */
    fun setPartiallySent(id: String): Result<String, DataError> {
        return sessionDAO.updateIsPartiallySent(id, true)
    }

    fun deleteAll() {
        sessionDAO.deleteAll()
    }

    fun get(sessionId: String): Result<Session, DataError> {
        return sessionDAO.get(sessionId)
    }

    fun updateState(sessionId: String, state: SessionState): Result<String, DataError> {
        return sessionDAO.updateState(sessionId, state)
    }

    /**
     * Selects by the old visit id, not by a session id as the other updates do.
     */
    fun updateVisitId(oldVisitId: String, newVisitId: String): Result<String, DataError> {
        return sessionDAO.updateVisitId(oldVisitId, newVisitId)
    }

    fun create(session: Session): Result<Session, DataError> {
        return sessionDAO.create(session)
    }
}
