/*
 * Turns app-wide activity lifecycle events into tracking and interception work. onActivityCreated
 * notes whether the activity came back with saved state. onActivityResumed then stores that
 * activity's window as the current view in the shared UIState. Once the decor view has a size, it
 * reports either a display view or a resolution change, and it hooks the view and keyboard
 * interceptors in. Start, pause and stop go to the lifecycle tracker, and destroy clears UIState
 * only if UIState still points at that activity.
 */
package com.dynatrace.android.sessionreplay.tracking.listeners

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.Surface
import android.view.ViewTreeObserver
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.tracking.interceptors.InterceptorFactory
import com.dynatrace.android.sessionreplay.tracking.interceptors.KeyboardInterceptor
import com.dynatrace.android.sessionreplay.tracking.model.UIView
import com.dynatrace.android.sessionreplay.tracking.trackers.TrackerFactory
import com.dynatrace.android.sessionreplay.tracking.utils.getRootView
import com.dynatrace.android.sessionreplay.tracking.utils.getScreenRotation

/**
 * Each tracker getter may return null, and then that event is dropped.
 */
internal class ApplicationCallback(
    private val trackerFactory: TrackerFactory,
    private val uiState: UIState,
    private val interceptorFactory: InterceptorFactory
) : Application.ActivityLifecycleCallbacks {

    /**
     * Set by the latest onActivityCreated and reset by the next trackActivityDisplay, so only the
     * first display after a recreation from saved state counts as a resolution change.
     */
    private var hasSavedInstanceState: Boolean = false
    /**
     * Fetched once and reused for every resumed activity.
     */
    private val keyboardInterceptor: KeyboardInterceptor

    init {
        // Set keyboard interceptor
        keyboardInterceptor = interceptorFactory.getKeyboardInterceptor()
    }

    /**
     * A later resume of the same activity finds the flag cleared and reports a plain display view.
     */
    private fun trackActivityDisplay(activity: Activity) {
        val uiView = UIView(activity.window.decorView, activity.window)

        if (hasSavedInstanceState) {
            // Track or ignore resolution change tracker
            trackerFactory.getResolutionTracker()?.let {
                // ROTATION_90 maps to 270 and ROTATION_270 to 90, while 0 and 180 keep their
                // values; any other result gives -1.
                val orientation = when (activity.getScreenRotation()) {
                    Surface.ROTATION_270 -> 90
                    Surface.ROTATION_90 -> 270
                    Surface.ROTATION_180 -> 180
                    Surface.ROTATION_0 -> 0
                    else -> -1
                }

                it.trackResolutionChange(uiView, orientation)
            }
        } else {
            // Track or ignore display view tracker
            trackerFactory.getDisplayViewTracker()?.let { displayTracker ->
                displayTracker.trackDisplayView(uiView)
            }
        }

        hasSavedInstanceState = false
    }

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?
    ) {
        hasSavedInstanceState = savedInstanceState != null
    }

    override fun onActivityDestroyed(activity: Activity) {
        DTLogger.info("Activity $activity Destroyed")
        val name = activity.javaClass.simpleName

        with(uiState) {
            // The match is by simple class name, so destroying an activity that is no longer
            // current leaves the newer activity's view in place.
            if (this.currentActivityName == name) {
                this.currentView = null
                this.currentActivityName = null
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        DTLogger.info("Activity $activity Paused")
        // Track or ignore lifecycle tracker
        trackerFactory.getLifecycleTracker()?.onActivityPaused(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        DTLogger.info("Activity $activity Resumed")
        val decorView = activity.window.decorView
        val name = activity.javaClass.simpleName
        val uiView = UIView(decorView, activity.window)

        // State management
        with(uiState) {
            // UIState follows the most recently resumed activity until that activity is destroyed.
            this.currentView = uiView
            this.currentActivityName = name
        }

        // Track or ignore display tracker
        if (decorView.height == 0 && decorView.width == 0) {
            // A decor view that is 0 by 0 has not been laid out yet, so tracking waits for a
            // layout pass with a positive measured size. The listener then removes itself, so the
            // display is reported once per resume.
            decorView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (decorView.measuredWidth > 0 && decorView.measuredHeight > 0) {
                        decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        trackActivityDisplay(activity)
                    }
                }
            })
        } else {
            trackActivityDisplay(activity)
        }

        // Intercept view
        val rootView = activity.getRootView()
        interceptorFactory.getViewInterceptor().interceptView(rootView)

        // Intercept keyboard
        keyboardInterceptor.intercept(
            rootView,
            decorView,
            activity.window
        )
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        DTLogger.info("Activity $activity SaveInstanceState")
    }

    override fun onActivityStarted(activity: Activity) {
        DTLogger.info("Activity $activity Started")
        // Track or ignore lifecycle tracker
        trackerFactory.getLifecycleTracker()?.onActivityStarted(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        DTLogger.info("Activity $activity Stopped")
        // Track or ignore lifecycle tracker
        trackerFactory.getLifecycleTracker()?.onActivityStopped(activity)
    }
}
