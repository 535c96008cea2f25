/*
 * Forwards each touch event the window layer reports to the tracking API as a window event for
 * session replay.
 */
package com.dynatrace.android.sessionreplay.core.manager.listeners

import android.view.MotionEvent
import com.dynatrace.android.sessionreplay.tracking.TrackingManager
import com.dynatrace.android.window.OnTouchEventListener

class ReplayOnTouchEventListener : OnTouchEventListener {
    override fun onTouchEvent(motionEvent: MotionEvent) {
        TrackingManager.trackingApi.trackWindowEvent(motionEvent);
    }
}
