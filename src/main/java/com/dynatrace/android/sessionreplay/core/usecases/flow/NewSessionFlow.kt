/*
 * Starts a new session in three fixed steps: old sessions are processed, then jobs are synced, and
 * only then is the given session wrapped in SaveSessionParams and saved.
 */
package com.dynatrace.android.sessionreplay.core.usecases.flow

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.ProcessOldSessionsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.SaveSessionUseCase
import com.dynatrace.android.sessionreplay.core.usecases.sync.SyncJobsUseCase
import com.dynatrace.android.sessionreplay.model.Session

internal class NewSessionFlow(
    private val processOldSessionsUseCase: ProcessOldSessionsUseCase,
    private val syncJobsUseCase: SyncJobsUseCase,
    private val saveSessionUseCase: SaveSessionUseCase
) : UseCase<Session, Unit> {

    override fun start(session: Session) {
        processOldSessionsUseCase.start()
        syncJobsUseCase.start()
        // The new session is stored last, so the old-session processing and the sync both run
        // before it exists in storage.
        saveSessionUseCase.start(SaveSessionUseCase.SaveSessionParams(session))
    }
}
