/*
 * Logs each system navigation with the name of the current activity, then passes it to the
 * observer method for its type, stamped with the time of the call.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.tracking.listeners.UIState
import com.dynatrace.android.sessionreplay.tracking.observer.NavigationObserver
import java.util.Date

/**
 * Reports the system navigations (home, recent apps) seen by the NavigationWatcher.
 */
internal class NavigationTracker(
    private val navigationObserver: NavigationObserver,
    private val uiState: UIState,
) {
    /**
     * The only two navigations reported, each matched to its own observer method below.
     */
    enum class NavigationType {
        HOME,
        RECENTS,
    }

    /**
     * Date() is read once per call, after the log line, so the observer gets the moment the event
     * was tracked.
     */
    fun trackNavigationEvent(type: NavigationType) {
        DTLogger.tracking("Navigation $type from ${uiState.currentActivityName}")
        val date = Date()
        // The two branches cover both constants, so a new constant needs its own branch here and
        // its own observer method.
        when (type) {
            NavigationType.HOME -> navigationObserver.onHomeNavigation(date)
            NavigationType.RECENTS -> navigationObserver.onRecentsNavigation(date)
        }
    }
}
