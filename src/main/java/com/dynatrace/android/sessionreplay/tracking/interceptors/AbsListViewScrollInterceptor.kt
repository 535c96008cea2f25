/*
 * Declares scroll interception for an AbsListView, taking an optional custom scroll listener, with
 * the tracking listener off by default.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors

import android.widget.AbsListView

internal interface AbsListViewScrollInterceptor {
    fun interceptListView(
        listView: AbsListView?,
        customOnScrollListener: AbsListView.OnScrollListener? = null,
        trackingListenerEnabled: Boolean = false
    )
}
