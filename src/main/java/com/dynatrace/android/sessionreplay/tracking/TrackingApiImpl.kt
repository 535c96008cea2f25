/*
 * Implements TrackingApi by turning raw Android events into model wrappers and handing them to
 * trackers. Native trackers come from TrackerFactory and Compose trackers from
 * ComposeTrackerFactory. Every tracker lookup uses a safe call, so when a factory returns null the
 * event is dropped silently.
 */
package com.dynatrace.android.sessionreplay.tracking

import android.view.KeyEvent
import android.view.MotionEvent

import com.dynatrace.android.sessionreplay.tracking.model.UIComposeView
import com.dynatrace.android.sessionreplay.tracking.model.UIContainer
import com.dynatrace.android.sessionreplay.tracking.model.UIKeyEvent
import com.dynatrace.android.sessionreplay.tracking.model.UIMotionEvent
import com.dynatrace.android.sessionreplay.tracking.model.UIView
import com.dynatrace.android.sessionreplay.tracking.trackers.TrackerFactory
import com.dynatrace.android.sessionreplay.tracking.trackers.compose.ComposeTrackerFactory

class TrackingApiImpl(
    private val trackerFactory: TrackerFactory,
    private val composeTrackerFactory: ComposeTrackerFactory,
) : TrackingApi {
    override fun trackGenericEvent(name: String) {
        trackerFactory.getGenericTracker()?.trackGenericEvent(name)
    }

    override fun trackKeyEvent(keyEvent: KeyEvent) {
        // Key and touch events both go to the window action tracker, wrapped as UIKeyEvent and
        // UIMotionEvent respectively.
        trackerFactory.getWindowActionTracker()?.trackKey(UIKeyEvent(keyEvent))
    }

    override fun trackScroll(
        uiContainer: UIContainer,
        oldScrollX: Int,
        oldScrollY: Int,
    ) {
        // A UIView goes to the native scroll tracker together with the previous offsets. A
        // UIComposeView goes to the Compose tracker without them. Any other UIContainer is
        // ignored.
        if (uiContainer is UIView) {
            trackerFactory.getScrollTracker()
                ?.trackScroll(uiContainer, oldScrollX, oldScrollY)
        } else if (uiContainer is UIComposeView) {
            composeTrackerFactory.getScrollTracker()
                ?.trackScroll(uiContainer)
        }
    }

    override fun trackWindowEvent(motionEvent: MotionEvent) {
        trackerFactory.getWindowActionTracker()?.trackTouch(UIMotionEvent(motionEvent))
    }
}
