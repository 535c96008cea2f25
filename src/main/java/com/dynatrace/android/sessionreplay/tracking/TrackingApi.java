/*
 * Declares the events the tracking layer records: free-form generic events, key events, window
 * motion events, and a container's scroll position as x and y.
 */
package com.dynatrace.android.sessionreplay.tracking;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dynatrace.android.sessionreplay.tracking.model.UIContainer;

public interface TrackingApi {
    void trackGenericEvent(String event);

    void trackKeyEvent(KeyEvent keyEvent);

    void trackScroll(UIContainer container, int x, int y);

    void trackWindowEvent(MotionEvent motionEvent);
}
