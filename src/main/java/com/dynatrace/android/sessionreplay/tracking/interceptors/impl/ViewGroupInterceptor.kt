/*
 * Walks a view hierarchy depth-first and hands each edit text, horizontal or vertical scroll view,
 * and list view to the interceptor the factory supplies for it. The children of every view group
 * are visited after the group itself, scroll and list views included, so nested scrollable views
 * are reached too.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors.impl

import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.tracking.interceptors.InterceptorFactory
import com.dynatrace.android.sessionreplay.tracking.interceptors.ViewInterceptor

class ViewGroupInterceptor(val interceptorFactory: InterceptorFactory) : ViewInterceptor<ViewGroup> {

    override fun interceptView(view: ViewGroup) {
        interceptViewTree(view)
    }

    private fun interceptViewTree(view: View?) {
        view ?: return

        // Edit texts return before the child walk, so nothing below them is visited.
        if(view is EditText) {
            DTLogger.tracking("Intercepting Edit text: $view")
            with(interceptorFactory.editTextInterceptor) {
                interceptView(view)
            }
            return
        }

        val isScrollable = (view is HorizontalScrollView) || (view is ScrollView)
        if(isScrollable){
            DTLogger.tracking("Intercepting scrolling view: $view")
            interceptorFactory.viewScrollViewInterceptor.interceptView(view)
        } else {
            if(view is AbsListView) {
                DTLogger.tracking("Intercepting list view: $view")
                with(interceptorFactory.listViewScrollInterceptor){
                    interceptListView(view)
                }
            }
        }

        if(view is ViewGroup){
            // Recursion goes as deep as the hierarchy, and a null child is skipped by the check at
            // the top.
            for(i in 0 until view.childCount){
                val child = view.getChildAt(i)
                interceptViewTree(child)
            }
        }

    }
}
