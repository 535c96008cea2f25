/*
 * Fetches the self-monitoring records for one visit, limited to the FULL_SESSION_METRIC type, and
 * returns the repository's Result unchanged, so errors reach the caller as a DataError.
 */
package com.dynatrace.android.sessionreplay.core.usecases.selfmonitor

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.data.repositories.SelfMonitoringRepository
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.selfmonitoring.SelfMonitoringSerializedData
import com.dynatrace.android.sessionreplay.model.selfmonitoring.SelfMonitoringType

internal class GetSessionSelfMonitoringDataUseCase(
    private val selfMonitoringRepository: SelfMonitoringRepository
) : UseCase<String, Result<List<SelfMonitoringSerializedData>, DataError>> {

    override fun start(visitId: String): Result<List<SelfMonitoringSerializedData>, DataError> {
        // The type filter is fixed here, so callers cannot ask this use case for other
        // self-monitoring types.
        return selfMonitoringRepository.getAll(visitId = visitId, type = SelfMonitoringType.FULL_SESSION_METRIC)
    }

}
