/*
 * Reports how far registered views have scrolled since the last report. interceptView stores a
 * ScrollState for each view in a weak map and attaches one shared ScrollChangeListener to the
 * view's tree observer. On each scroll change, that listener checks every stored view, adds any
 * position change to its dx and dy, and sends the report through a single shared debouncer.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors.impl

import android.graphics.Point
import android.view.View
import android.view.ViewTreeObserver
import com.dynatrace.android.sessionreplay.tracking.interceptors.ViewInterceptor
import com.dynatrace.android.sessionreplay.tracking.utils.Debouncer
import java.util.WeakHashMap

internal class ViewScrollInterceptor(val scrollListener: (View, Int, Int) -> Unit): ViewInterceptor<View> {

    private val scrollStates = WeakHashMap<View, ScrollState>()

    private val scrollChangeListener = ScrollChangeListener()

    data class ScrollState(
        val lastPosition: Point,
        val listener: (View, Int, Int) -> Unit
    ) {
        var dx: Int = 0
        var dy: Int = 0
    }

    override fun interceptView(view: View){

        // Removing the listener before adding it keeps it from being registered twice on the same
        // tree observer. Calling again for a known view only replaces its state, which drops any
        // dx and dy not yet reported.
        if(!scrollStates.containsKey(view)) {
            view.viewTreeObserver.removeOnScrollChangedListener(scrollChangeListener)
            view.viewTreeObserver.addOnScrollChangedListener(scrollChangeListener)
        }

        scrollStates[view] = ScrollState(Point(view.scrollX, view.scrollY),scrollListener)

    }

    inner class ScrollChangeListener : ViewTreeObserver.OnScrollChangedListener {

        private val debouncer = Debouncer()

        override fun onScrollChanged() {
            for (entry in scrollStates.entries) {

                val scrollView = entry.key
                val state = entry.value

                val scrollX = scrollView.scrollX
                val scrollY = scrollView.scrollY

                state?.let{

                    val lastX = it.lastPosition.x
                    val lastY = it.lastPosition.y

                    if((scrollX != lastX) || (scrollY != lastY)) {

                        // Deltas add up until the debounced block runs. For example, moving y from
                        // 0 to 30 and then to 50 gives dy 50, which is reported once and then
                        // reset to 0.
                        it.dx += scrollX - lastX
                        it.dy += scrollY - lastY

                        it.lastPosition.x = scrollX
                        it.lastPosition.y = scrollY

                        debouncer.debounce(100) {
                            it.listener(scrollView, it.dx, it.dy)
                            it.dx = 0
                            it.dy = 0
                        }

                    }
                }
            }
        }
    }
}
