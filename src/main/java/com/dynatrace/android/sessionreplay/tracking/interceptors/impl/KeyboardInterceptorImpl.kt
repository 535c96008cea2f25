/*
 * Watches layout passes of a root view to report when the soft keyboard appears or disappears, on
 * API 30 and above. intercept registers a KeyboardLayoutListener only when the tracker factory has
 * a keyboard tracker. The listener holds the views and the window through weak references and
 * remembers the last known keyboard visibility. On each layout pass it compares the current IME
 * visibility with that state and calls the tracker only when the two differ.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors.impl

import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowInsets

import com.dynatrace.android.sessionreplay.tracking.interceptors.KeyboardInterceptor
import com.dynatrace.android.sessionreplay.tracking.model.UIView
import com.dynatrace.android.sessionreplay.tracking.trackers.KeyboardTracker
import com.dynatrace.android.sessionreplay.tracking.trackers.TrackerFactory

import java.lang.ref.WeakReference

internal class KeyboardInterceptorImpl(private val trackerFactory: TrackerFactory) : KeyboardInterceptor {
    /**
     * Holds only the most recently registered listener, and it is assigned only inside intercept.
     */
    private lateinit var keyboardLayoutListener: KeyboardLayoutListener

    override fun intercept(rootView: View, decorView: View, window: Window) {
        trackerFactory.keyboardTracker?.let { keyboardTracker ->
            keyboardLayoutListener =
                KeyboardLayoutListener(keyboardTracker, WeakReference(rootView), WeakReference(decorView), WeakReference(window))
            rootView.viewTreeObserver.addOnGlobalLayoutListener(keyboardLayoutListener)
        }
    }

    internal inner class KeyboardLayoutListener(
        private val keyboardTracker: KeyboardTracker,
        private val rootViewWeakReference: WeakReference<View>,
        private val decorViewWeakReference: WeakReference<View>,
        private val windowWeakReference: WeakReference<Window>
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        // Used for API 30+
        private fun isImeVisible(): Boolean {
            var imeVisible = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Below API 30 this stays false, so the stored state never changes and no keyboard
                // event is reported.
                imeVisible = this.rootViewWeakReference.get()?.rootWindowInsets?.isVisible(WindowInsets.Type.ime()) ?: false
            }
            return imeVisible
        }

        /**
         * The initial state is read at construction, so a keyboard that is already open at
         * registration is not reported as shown.
         */
        private var imeVisible = isImeVisible()

        override fun onGlobalLayout() {
            val decorView = decorViewWeakReference.get()
            val rootView = rootViewWeakReference.get()
            val window = windowWeakReference.get()

            // if something goes wrong during the weak reference unwrapping we prefer to skip this step
            // instead of crashing the application
            val version = Build.VERSION.SDK_INT
            // The window may still be null past this check, and it is passed to UIView as is.
            if (rootView == null || decorView == null) return

            if (version >= Build.VERSION_CODES.R) {
                val imeStatus = isImeVisible()

                // Don't call always the trackKeyboardShown/Hidden function when we have a change layout
                if (imeStatus != imeVisible) {
                    imeVisible = imeStatus
                    if (imeVisible) {
                        val insets = rootView.rootWindowInsets?.getInsets(WindowInsets.Type.ime()) ?: return

                        val uiView = UIView(decorView, window)
                        // The keyboard rectangle spans the full decor width from its top edge
                        // down. With a decor view 2400 pixels high and an IME inset of 900, top is
                        // 1500 and the height is 900.
                        val top = decorView.height - insets.bottom
                        keyboardTracker.trackKeyboardShown(uiView, 0, top, decorView.width, insets.bottom)
                    } else {
                        val uiView = UIView(decorView, window)
                        keyboardTracker.trackKeyboardHidden(uiView)
                    }
                }
            }
        }
    }
}
