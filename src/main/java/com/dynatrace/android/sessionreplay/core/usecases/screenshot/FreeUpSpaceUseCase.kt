/*
 * Makes room on disk for a new screenshot of a given size, for the session named by the visit id,
 * and escalates step by step until the size fits. Sessions are first split into the current one,
 * other partially sent ones and other unsent ones, and crashed sessions that are not current are
 * skipped. Each step frees more space and checks the fit again: purge unreferenced screenshots,
 * clean unsent sessions, then either drop the current unsent session or clean sent ones, and
 * finally stop the current session. It returns true only when the image fits.
 */
package com.dynatrace.android.sessionreplay.core.usecases.screenshot

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.manager.SessionStopper
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.purge.PurgeScreenshotsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.CleanSessionUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.GetAllSessionsUseCase
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.Session

/**
 * Use case to free up space for a new screenshot on disk:
 * 1. Purge all screenshots no longer referenced
 * 2. If not enough -> clean other not sent, not crashed sessions
 * 3. If still not enough and the current session is not sent -> stop and clean current
 * 4. Otherwise clean other sent, not crashed sessions
 * 5. If still not enough -> stop current session
 */
internal class FreeUpSpaceUseCase(
    private val getAllSessionsUseCase: GetAllSessionsUseCase,
    private val cleanSessionUseCase: CleanSessionUseCase,
    private val sessionStopper: SessionStopper,
    private val checkImageCanFitUseCase: CheckImageCanFitUseCase,
    private val purgeScreenshotsUseCase: PurgeScreenshotsUseCase
) : UseCase<FreeUpSpaceUseCase.Params, Boolean> {

    data class Params(val visitId: String, val fileSize: Long) : UseCase.Params()

    data class SessionsData(
        val current: Session?,
        val sentNoCrashed: List<Session>,
        val noSentNoCrashed: List<Session>
    )

    override fun start(params: Params): Boolean {
        val sessionsData = params.visitId
            .let {
                val sentNoCrashed = mutableListOf<Session>()
                val noSentNoCrashed = mutableListOf<Session>()
                // The visit id match is tested first, so the current session never lands in a
                // cleanup list even if it crashed, and if several sessions share the id the last
                // one wins. Example: sessions A (current), B (partially sent), C (crashed, unsent)
                // and D (unsent) give current A, sent [B] and unsent [D].
                val current = getAllSessionsUseCase.start()
                    .fold<Session, Session?>(null) { acc, session ->
                        when {
                            session.visitId == it -> session
                            session.isPartiallySent && !session.didCrash -> {
                                sentNoCrashed.add(session)
                                acc
                            }

                            !session.didCrash -> {
                                noSentNoCrashed.add(session)
                                acc
                            }

                            else -> acc
                        }
                    }
                SessionsData(
                    current, sentNoCrashed, noSentNoCrashed
                )
            }
        sessionsData.current
            ?.let {
                DTLogger.shared.warning("Free up space -> purge screenshots")
                // The purge's Long is compared directly with fileSize here, and a purge error only
                // means this step did not free enough, so the later steps still run.
                val canFitAfterPurge = when (val purgeResult = purgeScreenshotsUseCase.start()) {
                    is Result.Error -> false
                    is Result.Success -> purgeResult.data >= params.fileSize
                }

                if (canFitAfterPurge) {
                    return true
                }

                cleanSessions(sessionsData.noSentNoCrashed)
                if (checkImageCanFitUseCase.start(params.fileSize)) {
                    return true
                }

                // An unsent current session is stopped and deleted rather than kept, the other
                // sessions that were sent are left alone in this branch, and false is returned
                // without checking the fit again.
                if (!it.isPartiallySent) {
                    DTLogger.shared.warning("Free up space -> clean current not sent session")
                    sessionStopper.run(false)
                    cleanSessionUseCase.start(it.visitId)
                    return false
                }
                cleanSessions(sessionsData.sentNoCrashed)
                if (checkImageCanFitUseCase.start(params.fileSize)) {
                    return true
                }
                DTLogger.shared.warning("Free up space -> stop current sent session")
                sessionStopper.run(false)
                return false
            }
            ?: let {
                DTLogger.shared.error("Free up space -> must be triggered by current session")
                return false
            }
    }

    private fun cleanSessions(list: List<Session>) {
        DTLogger.shared.warning("Free up space -> clean sessions: $list")
        list.forEach { cleanSessionUseCase.start(it.visitId) }
    }
}
