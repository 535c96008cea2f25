/*
 * Reacts to a crash for one visit by loading its session first. If the session has a crash to
 * report, the session is optionally purged, its sync jobs are created, the screenshot job count is
 * logged with the visit's events, the end time is refreshed, those events are deleted and the
 * session is marked crashed. Sessions with nothing to report are cleaned instead, and a failed
 * lookup does nothing. Events are read before jobs are created and deleted only at the end, so the
 * logged list is exactly the one removed.
 */
package com.dynatrace.android.sessionreplay.core.usecases.user

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.DeleteEventsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.GetAllEventsByVisitIdUseCase
import com.dynatrace.android.sessionreplay.core.usecases.purge.PurgeSessionUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.CleanSessionUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.GetSessionUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.LogSessionScreenshotCountUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.RefreshSessionEndTimeUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.SetSessionCrashedUseCase
import com.dynatrace.android.sessionreplay.core.usecases.syncjob.CreateSyncJobsUseCase
import com.dynatrace.android.sessionreplay.model.Result
import org.json.JSONException

internal class ProcessCrashUseCase(
    private val purgeSessionUseCase: PurgeSessionUseCase,
    private val createSyncJobsUseCase: CreateSyncJobsUseCase,
    private val getSessionUseCase: GetSessionUseCase,
    private val cleanSessionUseCase: CleanSessionUseCase,
    private val deleteEventsUseCase: DeleteEventsUseCase,
    private val setSessionCrashedUseCase: SetSessionCrashedUseCase,
    private val refreshSessionEndTimeUseCase: RefreshSessionEndTimeUseCase,
    private val getAllEventsByVisitIdUseCase: GetAllEventsByVisitIdUseCase,
    private val logSessionScreenshotCountUseCase: LogSessionScreenshotCountUseCase
) :
    UseCase<String, Unit> {
    /**
     * Java callers must handle JSONException, which may propagate from the use cases called below.
     */
    @Throws(JSONException::class)
    override fun start(visitId: String) {
        when (val sessionResult = getSessionUseCase.start(visitId)) {
            is Result.Success -> {
                val session = sessionResult.data
                if (ProcessCrashUseCaseKt.`_access$hasToReportCrash`(session)) {
                    val sessionId = session.visitId

                    // Trim crashes purge the session before events are read and sync jobs are
                    // created.
                    if (session.isTrimCrash()) {
                        purgeSessionUseCase.start(sessionId)
                    }

                    val eventsToSend = getAllEventsByVisitIdUseCase.start(sessionId)
                    val result = createSyncJobsUseCase.start(sessionId)
                    // A failed job creation counts as zero screenshot jobs, so the count is still
                    // logged.
                    val jobCount = if (result is Result.Success) {
                        result.data.screenshotJobCount
                    } else 0

                    val params = LogSessionScreenshotCountUseCase.Params(
                        visitId = sessionId,
                        events = eventsToSend,
                        screenshotJobCount = jobCount
                    )

                    logSessionScreenshotCountUseCase.start(params)
                    refreshSessionEndTimeUseCase.start(session)

                    // The events are copied into a new ArrayList before deletion.
                    val eventsToSendParam = ArrayList(eventsToSend)
                    deleteEventsUseCase.start(eventsToSendParam)

                    setSessionCrashedUseCase.start(session.visitId)
                } else {
                    // Uses the original visitId argument, whereas the crash path uses
                    // session.visitId.
                    cleanSessionUseCase.start(visitId)
                }
            }
            else -> {
                // Do nothing
            }
        }
    }

}
