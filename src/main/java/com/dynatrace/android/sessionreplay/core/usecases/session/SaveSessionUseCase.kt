/*
 * Creates a session by handing the wrapped Session to the repository's create and returning its
 * Result unchanged, so callers receive either the stored Session or a DataError.
 */
package com.dynatrace.android.sessionreplay.core.usecases.session

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.data.repositories.SessionRepository
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.Session

internal class SaveSessionUseCase(
    private val sessionRepository: SessionRepository
) : UseCase<SaveSessionUseCase.SaveSessionParams, Result<Session, DataError>> {

    override fun start(params: SaveSessionParams): Result<Session, DataError> =
        sessionRepository.create(params.session)

    /**
     * Wraps the session so it fits the UseCase.Params type.
     */
    data class SaveSessionParams(val session: Session) : UseCase.Params()
}
