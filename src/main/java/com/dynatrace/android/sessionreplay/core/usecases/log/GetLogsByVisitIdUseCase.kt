/*
 * Fetches the logs stored for one visit by passing the visit id from Params to the log repository.
 * The repository's Result, either a list of logs or a DataError, is returned unchanged.
 */
package com.dynatrace.android.sessionreplay.core.usecases.log

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.data.repositories.LogRepository
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.Log
import com.dynatrace.android.sessionreplay.model.Result

internal class GetLogsByVisitIdUseCase(
    private val logRepository: LogRepository
) : UseCase<GetLogsByVisitIdUseCase.Params, Result<List<Log>, DataError>> {

    data class Params(val visitId: String) : UseCase.Params()

    override fun start(params: Params): Result<List<Log>, DataError> {
        /**
         * Nothing is filtered or handled here, so an empty or failed lookup comes back exactly as
         * the repository reports it.
         */
        return logRepository.getByVisitId(params.visitId)
    }
}
