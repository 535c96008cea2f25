/*
 * Reads serialized self-monitoring records, either filtered by visit and type or unfiltered, and
 * deletes given records.
 */
package com.dynatrace.android.sessionreplay.data.daos;

import com.dynatrace.android.sessionreplay.model.DataError;
import com.dynatrace.android.sessionreplay.model.Result;
import com.dynatrace.android.sessionreplay.model.selfmonitoring.SelfMonitoringSerializedData;
import com.dynatrace.android.sessionreplay.model.selfmonitoring.SelfMonitoringType;

import java.util.List;

public interface SelfMonitoringDAO {
    /**
     * Narrows the results to one visit id and one SelfMonitoringType, while the overload below
     * takes no filter.
     */
    Result<List<SelfMonitoringSerializedData>, DataError> getAll(String visitId, SelfMonitoringType type);
    Result<List<SelfMonitoringSerializedData>, DataError> getAll();
    /**
     * Takes the record objects themselves, such as those returned by getAll, rather than ids.
     */
    void delete(List<SelfMonitoringSerializedData> data);
}
