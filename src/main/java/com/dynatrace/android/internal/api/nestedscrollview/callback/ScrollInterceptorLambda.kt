/*
 * Passes a view and its scroll deltas to TrackingManager's trackScroll, wrapping the view as a
 * UIView. The shared instance is the tracking handler used by NestedScrollViewCallback.
 */
package com.dynatrace.android.internal.api.nestedscrollview.callback

import android.view.View
import com.dynatrace.android.sessionreplay.tracking.TrackingManager
import com.dynatrace.android.sessionreplay.tracking.model.UIView

internal class ScrollInterceptorLambda : Function3<View, Int, Int, Unit> {
    companion object {
        val instance = ScrollInterceptorLambda()
    }

    override fun invoke(view: View, x: Int, y: Int) {
        TrackingManager.trackingApi.trackScroll(UIView(view), x, y)
    }
}
