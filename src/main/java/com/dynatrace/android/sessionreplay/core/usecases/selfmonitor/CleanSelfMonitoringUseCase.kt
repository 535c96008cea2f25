/*
 * Prunes self-monitoring records older than a maximum age. It loads all records, splits them by
 * creation time into those to remove and those to keep, deletes the old ones in a single batch and
 * reports both lists. A failed read becomes a NotFound error and nothing is deleted.
 */
package com.dynatrace.android.sessionreplay.core.usecases.selfmonitor

import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoParams
import com.dynatrace.android.sessionreplay.core.usecases.selfmonitor.model.CleanSelfMonitoringResult
import com.dynatrace.android.sessionreplay.data.repositories.SelfMonitoringRepository
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.SelfMonitoringError
import com.dynatrace.android.sessionreplay.model.selfmonitoring.SelfMonitoringSerializedData

internal class CleanSelfMonitoringUseCase(
    private val selfMonitoringRepository: SelfMonitoringRepository,
    private val maxAgeMillis: Long = DEFAULT_MAX_AGE,
) : UseCaseNoParams<Result<CleanSelfMonitoringResult, SelfMonitoringError>> {

    companion object {
        // default age limit, compared against System.currentTimeMillis()
        private const val DEFAULT_MAX_AGE = 604800L * 1000L
    }

    override fun start(): Result<CleanSelfMonitoringResult, SelfMonitoringError> {
        return when (val result = selfMonitoringRepository.getAll()) {
            is Result.Error -> Result.Error(error = SelfMonitoringError.NotFound.instance)
            is Result.Success -> {
                val keepList = mutableListOf<SelfMonitoringSerializedData>()
                val removeList = mutableListOf<SelfMonitoringSerializedData>()

                result.data.forEach { selfMonitoringData ->
                    if (selfMonitoringData.creationTime < (System.currentTimeMillis() - maxAgeMillis)) {
                        removeList.add(selfMonitoringData)
                    } else {
                        keepList.add(selfMonitoringData)
                    }
                }

                // The delete call is skipped when nothing is stale, so an empty list never reaches
                // the repository; the outcome of delete is not checked, and the removed list is
                // reported either way.
                if (removeList.isNotEmpty()) {
                    selfMonitoringRepository.delete(removeList)
                }

                Result.Success(
                    data =
                    CleanSelfMonitoringResult(
                        existingList = keepList,
                        removedList = removeList
                    )
                )
            }
        }
    }

}
