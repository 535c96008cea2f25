package com.dynatrace.android.sessionreplay.core.usecases.session

import com.dynatrace.android.sessionreplay.core.configuration.AppConfiguration
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.utils.TimeHelper
import com.dynatrace.android.sessionreplay.model.Session

/**
 * A session is expired when the short retention time has passed since the last event for a session
 * which has not been partially sent, or the long retention time for one which has been partially sent.
 * This use case verifies if the retention time ( based on the sending state of the session ) passed since
 * the last event of the session. If the session has no last event timestamp it returns null.
 */
internal class CheckSessionExpiredUseCase(private val timeHelper: TimeHelper,
                                          private val appConfig: AppConfiguration) : UseCase<Session, Boolean?> {

    /**
     * Returns null when there is no last event timestamp, so callers must handle "unknown" apart
     * from "not expired". Only one branch can hold, chosen by isPartiallySent; e.g. last event at
     * 1000 with short retention 500 expires once 1500 is past.
     */
    override fun start(session: Session): Boolean? =
        session.lastEventTimestamp?.toLong()?.let { lastEventTimestamp ->
            (!session.isPartiallySent && (timeHelper.isPast(lastEventTimestamp + appConfig.shortRetentionTime))) ||
                    // The long retention defaults to Long.MAX_VALUE (no limit); the sum is capped
                    // there rather than overflowing into the past.
                    (session.isPartiallySent && (timeHelper.isPast(lastEventTimestamp + minOf(appConfig.longRetentionTime, Long.MAX_VALUE - lastEventTimestamp))))
        }

}
