/*
 * Placeholder TrackingApi that TrackingManager holds until init runs. Every event passed to it is
 * dropped with no effect.
 */
package com.dynatrace.android.sessionreplay.tracking

import android.view.KeyEvent
import android.view.MotionEvent

import com.dynatrace.android.sessionreplay.tracking.model.UIContainer

class UninitializedTrackingApiImpl : TrackingApi {
    override fun trackGenericEvent(name: String) {
    }

    override fun trackKeyEvent(keyEvent: KeyEvent) {
    }

    override fun trackScroll(uiContainer: UIContainer, oldScrollX: Int, oldScrollY: Int) {
    }

    override fun trackWindowEvent(motionEvent: MotionEvent) {
    }
}
