/*
 * Saves one session image by passing it straight to the repository's create call. The repository's
 * Result is returned unchanged, so a DataError reaches the caller instead of being handled here.
 */
package com.dynatrace.android.sessionreplay.core.usecases.sessionimage

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.data.repositories.SessionImageRepository
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.SessionImage

internal class SaveSessionImageUseCase(
    private val sessionImageRepository: SessionImageRepository,
) : UseCase<SessionImage, Result<SessionImage, DataError>> {
    override fun start(sessionImage: SessionImage): Result<SessionImage, DataError> {
        return sessionImageRepository.create(sessionImage)
    }
}
