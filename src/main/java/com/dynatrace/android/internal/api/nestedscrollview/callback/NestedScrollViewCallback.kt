/*
 * Exposes one shared NestedScrollInterceptor wired to ScrollInterceptorLambda, so every listener
 * wrapped here reports accumulated scroll deltas to session replay tracking.
 */
package com.dynatrace.android.internal.api.nestedscrollview.callback

import androidx.core.widget.NestedScrollView
import com.dynatrace.android.internal.api.nestedscrollview.interceptor.NestedScrollInterceptor

object NestedScrollViewCallback {
    @JvmField
    val interceptor = NestedScrollInterceptor(ScrollInterceptorLambda.instance)

    @JvmStatic
    fun wrapOnScrollChangeListener(listener: NestedScrollView.OnScrollChangeListener?): NestedScrollView.OnScrollChangeListener? {
        return interceptor.intercept(listener)
    }
}
