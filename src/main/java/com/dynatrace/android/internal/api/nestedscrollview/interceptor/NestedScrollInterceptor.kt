/*
 * Wraps NestedScrollView scroll listeners so that scroll deltas are summed per wrapper and handed
 * to trackingHandler through a Debouncer and ScrollDebounceAction. The original listener still
 * receives every event.
 */
package com.dynatrace.android.internal.api.nestedscrollview.interceptor

import android.view.View
import androidx.core.widget.NestedScrollView
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.tracking.utils.Debouncer

class NestedScrollInterceptor(@JvmField val trackingHandler: Function3<View, Int, Int, Unit>) {

    /**
     * An already wrapped listener is returned unchanged, so wrappers never stack and a scroll is
     * not counted twice. A null listener still gets a wrapper that only tracks.
     */
    fun intercept(listener: NestedScrollView.OnScrollChangeListener?): NestedScrollView.OnScrollChangeListener {
        return if (listener is NestedScrollViewScrollListener) {
            listener
        } else {
            DTLogger.tracking("Intercepting NestedScrollView scroll with listener: $listener")
            NestedScrollViewScrollListener(listener)
        }
    }

    inner class NestedScrollViewScrollListener(private val delegate: NestedScrollView.OnScrollChangeListener?) : NestedScrollView.OnScrollChangeListener {
        private val debouncer = Debouncer()

        var accumulatedDeltaX = 0
        var accumulatedDeltaY = 0

        override fun onScrollChange(v: NestedScrollView,
                                    scrollX: Int,
                                    scrollY: Int,
                                    oldScrollX: Int,
                                    oldScrollY: Int) {
            // Deltas keep adding up until ScrollDebounceAction resets them. For example, scrolling
            // Y from 0 to 30 and then from 30 to 50 leaves accumulatedDeltaY at 50.
            accumulatedDeltaX += scrollX - oldScrollX
            accumulatedDeltaY += scrollY - oldScrollY
            // A new action is built for each event, but it reads the running totals when it runs.
            val action = ScrollDebounceAction(this@NestedScrollInterceptor, v, this)
            debouncer.debounce(100L, action)
            delegate?.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY)
        }
    }

}
