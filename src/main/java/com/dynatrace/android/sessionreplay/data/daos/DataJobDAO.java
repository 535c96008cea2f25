/*
 * Persists data jobs, lists them per visit, and deletes one or all of them.
 */
package com.dynatrace.android.sessionreplay.data.daos;

import com.dynatrace.android.sessionreplay.model.DataError;
import com.dynatrace.android.sessionreplay.model.DataJob;
import com.dynatrace.android.sessionreplay.model.Result;

import java.util.List;

public interface DataJobDAO {
    Result<DataJob, DataError> create(DataJob job);
    /**
     * Returns a plain list, so unlike create it carries no DataError.
     */
    List<DataJob> getByVisitId(String visitId);
    void deleteAll();
    void delete(String dataJobId);
}
