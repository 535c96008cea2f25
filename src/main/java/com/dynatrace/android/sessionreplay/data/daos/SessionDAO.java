/*
 * Persists sessions keyed by frontend session id and updates their fields one at a time. Each
 * update method returns a String result or a DataError, while delete and deleteAll return nothing.
 */
package com.dynatrace.android.sessionreplay.data.daos;

import com.dynatrace.android.sessionreplay.model.DataError;
import com.dynatrace.android.sessionreplay.model.Result;
import com.dynatrace.android.sessionreplay.model.Session;
import com.dynatrace.android.sessionreplay.model.SessionState;

import java.util.List;

public interface SessionDAO {
    Result<Session, DataError> get(String frontendSessionId);
    Result<List<Session>, DataError> getAll();
    Result<Session, DataError> create(Session session);
    /**
     * Deletes by visit id, not by the frontend session id that the other methods use.
     */
    void delete(String visitId);
    /**
     * Sets a session's visit id, which is the key that delete expects.
     */
    Result<String, DataError> updateVisitId(String frontendSessionId, String visitId);
    Result<String, DataError> updateState(String frontendSessionId, SessionState state);
    Result<String, DataError> updateDidCrash(String frontendSessionId, boolean didCrash);
    Result<String, DataError> updateLastEventTimestamp(String frontendSessionId, long eventTimestamp);
    Result<String, DataError> updateIsPartiallySent(String frontendSessionId, boolean value);

    void deleteAll();
}
