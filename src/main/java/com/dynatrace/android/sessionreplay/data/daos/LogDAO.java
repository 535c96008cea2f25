/*
 * Creates log entries and lists the entries of one visit, with failures returned as DataError
 * results.
 */
package com.dynatrace.android.sessionreplay.data.daos;

import com.dynatrace.android.sessionreplay.model.DataError;
import com.dynatrace.android.sessionreplay.model.Log;
import com.dynatrace.android.sessionreplay.model.Result;

import java.util.List;

public interface LogDAO {
    Result<Log, DataError> create(Log log);
    Result<List<Log>, DataError> getByVisitId(String visitId);
}
