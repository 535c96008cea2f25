package com.dynatrace.android.sessionreplay.tracking.trackers.compose;

import com.dynatrace.android.sessionreplay.tracking.model.UIComposeView;

/**
 * Scroll tracker interface for scrolling action
 */
public interface ScrollTracker {
    /**
     * trackScroll method
     *
     * @param composeView the compose view
     */
    void trackScroll(UIComposeView composeView);
}
