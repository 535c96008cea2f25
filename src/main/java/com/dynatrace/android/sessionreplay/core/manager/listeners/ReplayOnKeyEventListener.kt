/*
 * Forwards every key event the window layer reports to the tracking API for session replay.
 */
package com.dynatrace.android.sessionreplay.core.manager.listeners

import android.view.KeyEvent
import com.dynatrace.android.sessionreplay.tracking.TrackingManager
import com.dynatrace.android.window.OnKeyEventListener

class ReplayOnKeyEventListener : OnKeyEventListener {
    override fun onKeyEvent(keyEvent: KeyEvent) {
        TrackingManager.trackingApi.trackKeyEvent(keyEvent)
    }
}
