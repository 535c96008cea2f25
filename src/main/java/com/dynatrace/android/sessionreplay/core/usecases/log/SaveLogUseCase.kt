/*
 * Stores one log by passing it from Params to the log repository's create call. That call's
 * Result, either the stored log or a DataError, is returned as is.
 */
package com.dynatrace.android.sessionreplay.core.usecases.log

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.data.repositories.LogRepository
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.Log
import com.dynatrace.android.sessionreplay.model.Result

internal class SaveLogUseCase(
    private val logRepository: LogRepository
) : UseCase<SaveLogUseCase.Params, Result<Log, DataError>> {

    data class Params(val log: Log) : UseCase.Params()

    override fun start(params: Params): Result<Log, DataError> {
        /**
         * The log is not checked or changed first, so a failure shows up only as the repository's
         * DataError.
         */
        return logRepository.create(params.log)
    }
}
