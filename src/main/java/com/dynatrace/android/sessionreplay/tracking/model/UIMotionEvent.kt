package com.dynatrace.android.sessionreplay.tracking.model

import android.view.MotionEvent

/**
 * The parts of a window touch event the trackers read.
 */
class UIMotionEvent(private val motionEvent: MotionEvent) {
    /**
     * A pointer index can change between events; map it through getPointerId to follow one finger.
     */
    val actionIndex: Int
        get() = motionEvent.actionIndex

    val actionMasked: Int
        get() = motionEvent.actionMasked

    val pointerCount: Int
        get() = motionEvent.pointerCount

    val historySize: Int
        get() = motionEvent.historySize

    val eventTime: Long
        get() = motionEvent.eventTime

    fun getPointerId(pointerIndex: Int): Int = motionEvent.getPointerId(pointerIndex)

    fun getX(pointerIndex: Int): Float = motionEvent.getX(pointerIndex)

    fun getY(pointerIndex: Int): Float = motionEvent.getY(pointerIndex)

    /**
     * The oldest historical position of the pointer in this batch.
     */
    fun getHistoricalX(pointerIndex: Int): Float = motionEvent.getHistoricalX(pointerIndex, 0)

    /**
     * Reads history position 0, so this is valid only when historySize is above zero.
     */
    fun getHistoricalY(pointerIndex: Int): Float = motionEvent.getHistoricalY(pointerIndex, 0)
}
