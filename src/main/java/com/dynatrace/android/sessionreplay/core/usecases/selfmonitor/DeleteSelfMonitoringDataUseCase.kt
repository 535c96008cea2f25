/*
 * Deletes a caller-chosen list of self-monitoring records by passing the list in its params
 * straight to the repository's delete call.
 */
package com.dynatrace.android.sessionreplay.core.usecases.selfmonitor

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.data.repositories.SelfMonitoringRepository
import com.dynatrace.android.sessionreplay.model.selfmonitoring.SelfMonitoringSerializedData

internal class DeleteSelfMonitoringDataUseCase (
    private val selfMonitoringRepository: SelfMonitoringRepository,

) : UseCase<DeleteSelfMonitoringDataUseCase.Params, Unit> {

    override fun start(params: Params) {
        selfMonitoringRepository.delete(params.removeList)
    }

    /**
     * Carries the records to delete; unlike CleanSelfMonitoringUseCase, this use case applies no
     * age check.
     */
    data class Params(val removeList: List<SelfMonitoringSerializedData>) : UseCase.Params()
}
