/*
 * Deletes a single data job, identified by its string id, through the DataJobRepository.
 */
package com.dynatrace.android.sessionreplay.core.usecases.datajob

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.data.repositories.DataJobRepository

internal class DeleteDataJobUseCase(
    private val dataJobRepository: DataJobRepository
) : UseCase<DeleteDataJobUseCase.DeleteDataJobParams, Unit> {

    /**
     * This is a plain class, not a data class, so instances compare by identity and have no
     * generated copy.
     */
    class DeleteDataJobParams(val dataJobId: String) : UseCase.Params()

    override fun start(params: DeleteDataJobParams) {
        dataJobRepository.delete(params.dataJobId)
    }

}
