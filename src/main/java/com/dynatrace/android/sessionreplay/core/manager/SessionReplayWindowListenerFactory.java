/*
 * Produces Session Replay key and touch event listeners for the window listener mechanism,
 * constructing a new listener with no arguments on every call, so no listener instance is shared
 * between calls.
 */
package com.dynatrace.android.sessionreplay.core.manager;

import android.view.Window;

import com.dynatrace.android.sessionreplay.core.manager.listeners.ReplayOnKeyEventListener;
import com.dynatrace.android.sessionreplay.core.manager.listeners.ReplayOnTouchEventListener;
import com.dynatrace.android.window.WindowListenerFactory;

public final class SessionReplayWindowListenerFactory implements WindowListenerFactory {

    @Override
    public ReplayOnKeyEventListener generateOnKeyEventListener() {
        return new ReplayOnKeyEventListener();
    }

    @Override
    public ReplayOnTouchEventListener generateOnTouchEventListener(final Window window) {
        return new ReplayOnTouchEventListener();
    }
}
