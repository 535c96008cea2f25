/*
 * Creates screenshot jobs, lists them by visit or all together, and deletes one by id or all of
 * them.
 */
package com.dynatrace.android.sessionreplay.data.daos;

import com.dynatrace.android.sessionreplay.model.DataError;
import com.dynatrace.android.sessionreplay.model.Result;
import com.dynatrace.android.sessionreplay.model.ScreenshotJob;

import java.util.List;

public interface ScreenshotJobDAO {
    Result<ScreenshotJob, DataError> create(ScreenshotJob job);
    Result<List<ScreenshotJob>, DataError> getByVisitId(String id);
    Result<List<ScreenshotJob>, DataError> getAll();
    /**
     * Both delete methods return nothing, so callers get no error signal.
     */
    void deleteAll();
    void delete(String jobId);
}
