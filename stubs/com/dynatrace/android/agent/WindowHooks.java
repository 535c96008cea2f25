/* Stand-in for the Dynatrace OneAgent monitoring agent core, which cannot be had here: only the members
 * the app and the session-replay module call, written from those callers. */
package com.dynatrace.android.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import androidx.appcompat.view.WindowCallbackWrapper;

import com.dynatrace.android.ragetap.detection.RageTapDetector;
import com.dynatrace.android.ragetap.detection.RageTapListener;
import com.dynatrace.android.window.OnKeyEventListener;
import com.dynatrace.android.window.OnTouchEventListener;
import com.dynatrace.android.window.WindowListenerFactory;

/**
 * Hooks every resumed activity's window, as the agent does, so the component's listeners see each
 * touch and key event before the window handles it; its touches also go to the rage-tap detection.
 */
final class WindowHooks implements Application.ActivityLifecycleCallbacks {
    /**
     * Wraps each resumed activity's window callback once, skipping windows with no callback or one
     * already wrapped, so touch and key events reach the session-replay listeners, and touches
     * also reach a per-window rage-tap detector, only while Core.state.active is set; every event
     * then goes on to the wrapped callback unchanged.
     */
    private final WindowListenerFactory factory;
    private final RageTapListener rageTapListener;

    WindowHooks(WindowListenerFactory factory, RageTapListener rageTapListener) {
        this.factory = factory;
        this.rageTapListener = rageTapListener;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Window window = activity.getWindow();
        Window.Callback callback = window.getCallback();
        if (callback == null || callback instanceof HookedCallback) {
            return;
        }
        window.setCallback(new HookedCallback(callback, factory.generateOnTouchEventListener(window),
                factory.generateOnKeyEventListener(), new RageTapDetector(rageTapListener)));
    }

    private static final class HookedCallback extends WindowCallbackWrapper {
        private final OnTouchEventListener touchListener;
        private final OnKeyEventListener keyListener;
        private final RageTapDetector rageTapDetector;

        HookedCallback(Window.Callback wrapped, OnTouchEventListener touchListener, OnKeyEventListener keyListener,
                RageTapDetector rageTapDetector) {
            super(wrapped);
            this.touchListener = touchListener;
            this.keyListener = keyListener;
            this.rageTapDetector = rageTapDetector;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (Core.state.active.get()) {
                touchListener.onTouchEvent(event);
                rageTapDetector.onTouchEvent(event);
            }
            return super.dispatchTouchEvent(event);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            if (Core.state.active.get()) {
                keyListener.onKeyEvent(event);
            }
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
