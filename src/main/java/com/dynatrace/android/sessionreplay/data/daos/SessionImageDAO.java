/*
 * Records session images and lists the images of one visit, with failures returned as DataError
 * results.
 */
package com.dynatrace.android.sessionreplay.data.daos;

import com.dynatrace.android.sessionreplay.model.DataError;
import com.dynatrace.android.sessionreplay.model.Result;
import com.dynatrace.android.sessionreplay.model.SessionImage;

import java.util.List;

public interface SessionImageDAO {
    Result<SessionImage, DataError> create(SessionImage image);
    Result<List<SessionImage>, DataError> getByVisitId(String visitId);
}
