/*
 * Persists a new DataJob through the repository and returns the repository's Result as it is.
 * Callers must inspect it for a DataError instead of assuming the save worked.
 */
package com.dynatrace.android.sessionreplay.core.usecases.datajob

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.data.repositories.DataJobRepository
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.DataJob
import com.dynatrace.android.sessionreplay.model.Result

internal class SaveDataJobUseCase(
    private val dataJobRepository: DataJobRepository
) : UseCase<SaveDataJobUseCase.SaveDataJobParams, Result<DataJob, DataError>> {

    class SaveDataJobParams(val dataJob: DataJob) : UseCase.Params()

    /**
     * No mapping, validation or retry happens here, so the outcome depends entirely on
     * DataJobRepository.create.
     */
    override fun start(params: SaveDataJobParams): Result<DataJob, DataError> =
        dataJobRepository.create(params.dataJob)
}
