/*
 * Recomputes a session's last event time from its stored events and saves it through
 * UpdateSessionLastEventTimeUseCase.
 */
package com.dynatrace.android.sessionreplay.core.usecases.session

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.GetAllEventsByVisitIdUseCase
import com.dynatrace.android.sessionreplay.model.Durable
import com.dynatrace.android.sessionreplay.model.Session

/**
 * Get the last event belonging to the session, get the time of the event and save it as last event time
 * of the session.
 */
internal class RefreshSessionEndTimeUseCase(private val getEventsUseCase: GetAllEventsByVisitIdUseCase,
                                            private val updateSessionLastEventTimeUseCase: UpdateSessionLastEventTimeUseCase) :
                                            UseCase<Session, Unit> {

    override fun start(session: Session) {
        val allEventsByVisitId = getEventsUseCase.start(session.visitId)

        // A session with no events is left untouched, so its stored last event time is neither
        // cleared nor changed.
        if (allEventsByVisitId.isNotEmpty()) {
            val visitId = session.visitId

            // Durable events count by their end time, others by their start time; for example, a
            // durable event from 10 to 50 and a plain event at 40 give 50.
            val lastEventTime = allEventsByVisitId.maxOf { event ->
                when (event) {
                    is Durable -> event.endTime
                    else -> event.startTime
                }
            }.time

            updateSessionLastEventTimeUseCase.start(UpdateSessionLastEventTimeUseCase.Params(visitId, lastEventTime))
        }
    }

}
