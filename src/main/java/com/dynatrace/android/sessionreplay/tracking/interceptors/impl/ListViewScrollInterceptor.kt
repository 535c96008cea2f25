/*
 * Wraps a list view's scroll listener in a delegate. The delegate forwards every scroll call to
 * the original listener and reports the view to trackingHandler when scrolling comes to rest.
 * interceptionCache records which views were already wrapped, and with which listener, so repeated
 * calls can skip wrapping again.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors.impl

import android.view.View
import android.widget.AbsListView
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.tracking.interceptors.AbsListViewScrollInterceptor
import com.dynatrace.android.sessionreplay.tracking.utils.InterceptionCache

class ListViewScrollInterceptor(val trackingHandler: (View,Int,Int) -> Unit) : AbsListViewScrollInterceptor {

    val interceptionCache = InterceptionCache<AbsListView, AbsListView.OnScrollListener?>()

    override fun interceptListView(
        view: AbsListView?,
        listener: AbsListView.OnScrollListener?,
        force: Boolean
    ) {
        DTLogger.tracking("Intercepting list view: $view with original listener: $listener")

        if(view == null) {
            return
        } else {
            with(interceptionCache){
                // The delegate is replaced when a listener is supplied, when force is set, or when
                // the view is not yet cached. A null listener for a cached view keeps the existing
                // delegate.
                if(
                    listener != null ||
                    force ||
                    !containsKey(view)
                ) {
                    view.setOnScrollListener(AbsListViewScrollListenerDelegate(listener))
                    set(view,listener)
                }
            }
        }

    }

    inner class AbsListViewScrollListenerDelegate(
        private val originalListener: AbsListView.OnScrollListener?
    ): AbsListView.OnScrollListener {

        private var lastScrollState: Int = 0

        override fun onScroll(
            view: AbsListView,
            firstVisibleItem: Int,
            visibleItemCount: Int,
            totalItemCount: Int
        ) {
            originalListener?.onScroll(view,firstVisibleItem,visibleItemCount,totalItemCount)
        }

        override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
            // lastScrollState starts at 0, the value of SCROLL_STATE_IDLE, so only a change into
            // idle reports the view. For example, states 1 then 0 report once, while a repeated 0
            // does not. The offsets passed are always 0.
            if(lastScrollState != scrollState) {
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    trackingHandler(view, 0,0)
                }
            }
            lastScrollState = scrollState
            originalListener?.onScrollStateChanged(view, scrollState)
        }
    }
}
