package com.dynatrace.android.sessionreplay.tracking.model

import android.view.KeyEvent

/**
 * The parts of a window key event the trackers read.
 */
class UIKeyEvent(private val keyEvent: KeyEvent) {
    /**
     * Each getter reads the wrapped KeyEvent when called, so nothing is cached here.
     */
    val keyCode: Int
        get() = keyEvent.keyCode

    val action: Int
        get() = keyEvent.action
}
