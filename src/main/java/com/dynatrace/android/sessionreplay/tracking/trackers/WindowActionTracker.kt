/*
 * Turns raw key and touch events into back-navigation, touch and gesture reports. Each finger gets
 * a Pointer, keyed by its pointer id, when it goes down. Move events add checkpoints to that
 * Pointer. When the finger lifts, it is reported as a touch if it never moved far enough, or
 * otherwise as a gesture. The pointer map is the only shared state, so events must arrive in their
 * normal down, move, up order for lookups to succeed.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers

import android.view.KeyEvent
import android.view.MotionEvent
import com.dynatrace.android.sessionreplay.tracking.model.CheckpointMetadata
import com.dynatrace.android.sessionreplay.tracking.model.GestureMetadata
import com.dynatrace.android.sessionreplay.tracking.model.TouchMetadata
import com.dynatrace.android.sessionreplay.tracking.model.UIKeyEvent
import com.dynatrace.android.sessionreplay.tracking.model.UIMotionEvent
import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver
import java.util.Date
import kotlin.math.pow
import kotlin.math.sqrt

class WindowActionTracker(private val trackingObserver: TrackingObserver) {

    /**
     * Holds only pointers that are down. A pointer is removed on its own lift, and ACTION_UP
     * clears the whole map.
     */
    private val pointersById = mutableMapOf<Int, Pointer>()

    internal fun trackKey(event: UIKeyEvent) {
        // Matches only the release of the back key, so a single press reports once rather than on
        // both down and up.
        if (event.keyCode to event.action == KeyEvent.KEYCODE_BACK to KeyEvent.ACTION_UP) {
            trackingObserver.onBackNavigation(Date())
        }
    }

    internal fun trackTouch(event: UIMotionEvent) {
        val pointerIndex = event.actionIndex
        val pointerId = event.getPointerId(pointerIndex)

        // For down and up actions, actionIndex selects the pointer that changed. For moves, every
        // pointer is checked.
        when (event.actionMasked) {
            MotionEvent.ACTION_POINTER_DOWN,
            MotionEvent.ACTION_DOWN -> startPointer(event, pointerIndex, pointerId)

            MotionEvent.ACTION_MOVE -> {
                for (pIndex in 0 until event.pointerCount) {
                    // Comparing against history needs at least one historical sample, so moves
                    // without one are skipped.
                    if (event.historySize <= 0) continue // no history available, cannot determine
                    // Positions are compared as whole pixels, so sub-pixel jitter does not reach
                    // processMoveEvent. An id with no started Pointer is ignored by the safe call.
                    if (event.getX(pIndex).toInt() != event.getHistoricalX(pIndex).toInt()
                        || event.getY(pIndex).toInt() != event.getHistoricalY(pIndex).toInt()
                    ) {
                        pointersById[event.getPointerId(pIndex)]
                            ?.processMoveEvent(event, pIndex)
                    }
                }
            }
            // A secondary finger lifted: it is reported, then only its entry is dropped.
            MotionEvent.ACTION_POINTER_UP -> {
                endPointer(event, pointerIndex, pointerId)
                pointersById.remove(pointerId)
            }
            // The last finger lifted ends the whole touch sequence, so any leftover pointers are
            // discarded too.
            MotionEvent.ACTION_UP -> {
                endPointer(event, pointerIndex, pointerId)
                pointersById.clear()
            }
        }
    }

    private fun startPointer(motionEvent: UIMotionEvent, pointerIndex: Int, pointerId: Int) {
        pointersById[pointerId] = Pointer(
            CheckpointMetadata(
                Date().time,
                motionEvent.getX(pointerIndex).toInt(),
                motionEvent.getY(pointerIndex).toInt()
            )
        )
    }

    private fun endPointer(motionEvent: UIMotionEvent, pointerIndex: Int, pointerId: Int) {
        // An up event for an id that never went down produces no report.
        val pointer = pointersById[pointerId] ?: return

        pointer.checkpoints.add(
            CheckpointMetadata(
                Date().time,
                motionEvent.getX(pointerIndex).toInt(),
                motionEvent.getY(pointerIndex).toInt()
            )
        )

        // Two checkpoints means only start and end were recorded, with no move of 50 px or more.
        // For example, start at 1000 ms and end at 1150 ms gives a 150 ms touch whose timestamp is
        // the current time minus 150 ms.
        if (pointer.checkpoints.size == 2) {
            trackingObserver.onTouch(
                Date(Date().time - pointer.duration),
                motionEvent.eventTime,
                TouchMetadata(
                    pointer.duration,
                    motionEvent.getX(pointerIndex).toInt(),
                    motionEvent.getY(pointerIndex).toInt()
                )
            )
        } else {
            // Any intermediate checkpoint makes this a gesture, timestamped at the first
            // checkpoint and carrying the full path.
            trackingObserver.onGesture(
                Date(pointer.checkpoints.first().time),
                GestureMetadata(
                    pointer.checkpoints
                )
            )
        }
    }

    inner class Pointer(firstCheckpoint: CheckpointMetadata) {

        /**
         * The minimum straight-line distance from the last checkpoint before a move is recorded.
         */
        private val minMoveDistance = 50 // pixels
        internal val checkpoints: MutableList<CheckpointMetadata>

        init {
            checkpoints = mutableListOf(firstCheckpoint)
        }

        /**
         * This is wall-clock milliseconds from the first checkpoint to the last. It is 0 while
         * only the first checkpoint exists.
         */
        internal val duration: Long
            get() = checkpoints.last().time - checkpoints.first().time

        internal fun processMoveEvent(event: UIMotionEvent, pointerIndex: Int) {
            val touchX: Float = event.getX(pointerIndex)
            val touchY: Float = event.getY(pointerIndex)
            val latestCheckpoint = checkpoints.last()

            // Uses Euclidean distance from the last stored checkpoint. For example, last (100,100)
            // and touch (130,140) give sqrt(900+1600) = 50, which meets the threshold and is
            // recorded with truncated coordinates.
            val distance = sqrt(
                (latestCheckpoint.x - touchX).toDouble().pow(2.0) +
                        (latestCheckpoint.y - touchY).toDouble().pow(2.0)
            )

            if (distance >= minMoveDistance) {
                checkpoints += CheckpointMetadata(
                    Date().time, touchX.toInt(), touchY.toInt()
                )
            }
        }
    }
}
