/*
 * Stores events under a job id, queries them all, by visit or by a system-time window, updates
 * them in bulk and deletes them by a list of strings.
 */
package com.dynatrace.android.sessionreplay.data.daos;

import com.dynatrace.android.sessionreplay.model.DataError;
import com.dynatrace.android.sessionreplay.model.Event;
import com.dynatrace.android.sessionreplay.model.Result;

import java.util.List;

public interface EventDAO {
    Result<Event, DataError> create(Event event, String jobId);
    Result<List<Event>, DataError> getAll();
    Result<List<Event>, DataError> getBetweenSystemTimes(long from, long to);
    Result<List<Event>, DataError> getByVisitId(String visitId);
    /**
     * Accepts a list of any Event subtype and returns the updated events or a DataError.
     */
    Result<List<Event>, DataError> update(List<? extends Event> events);
    void deleteAll(List<String> events);
}
