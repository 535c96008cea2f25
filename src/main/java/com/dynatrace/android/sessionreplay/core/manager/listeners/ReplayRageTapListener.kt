/*
 * Turns a detected rage tap into a replay event, passing the span from the first tap's down event
 * to the last tap's up event along with the tap count.
 */
package com.dynatrace.android.sessionreplay.core.manager.listeners

import com.dynatrace.android.agent.data.Session
import com.dynatrace.android.ragetap.detection.RageTap
import com.dynatrace.android.ragetap.detection.RageTapListener
import com.dynatrace.android.sessionreplay.core.manager.SessionReplayManager

class ReplayRageTapListener : RageTapListener {
    /**
     * The session and utc arguments are not passed on.
     */
    override fun onRageTap(session: Session, rageTap: RageTap, utc: Boolean) {
        val timestampStart = rageTap.firstTap.tapDown.eventTime
        val timestampEnd = rageTap.lastTap.tapUp.eventTime
        val numOfTaps = rageTap.numOfTaps
        SessionReplayManager.onRageTap(timestampStart, timestampEnd, numOfTaps)
    }
}
