/*
 * Reports a listener's accumulated scroll deltas to the interceptor's trackingHandler and then
 * sets them to zero, so the next report starts a fresh sum.
 */
package com.dynatrace.android.internal.api.nestedscrollview.interceptor

import androidx.core.widget.NestedScrollView

internal class ScrollDebounceAction(
        private val interceptor: NestedScrollInterceptor,
        private val view: NestedScrollView,
        private val listener: NestedScrollInterceptor.NestedScrollViewScrollListener) : Function0<Unit> {
    override fun invoke() {
        // The totals are read when the action runs, so they include events that arrived after the
        // action was created.
        interceptor.trackingHandler(view, listener.accumulatedDeltaX, listener.accumulatedDeltaY)
        // reset (accumulated) delta due to time expiration
        listener.accumulatedDeltaX = 0
        listener.accumulatedDeltaY = 0
    }
}
