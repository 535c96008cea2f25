/*
 * Lets callers ask for a scroll tracker that exists only while an observer is attached. Until
 * updateObserver is called, or after removeObserver, getScrollTracker yields null.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers.compose

import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler

internal class ComposeTrackerFactoryAdapter(
    private val screenshotHandler: ScreenshotHandler,
) : ComposeTrackerFactory {
    private var factoryImpl: ComposeTrackerFactoryImpl? = null
    override fun getScrollTracker(): ScrollTracker? =
        factoryImpl?.getScrollTracker()

    /**
     * Each call builds a fresh factory, so a scroll tracker cached by the previous factory is not
     * reused.
     */
    fun updateObserver(trackingObserver: TrackingObserver) {
        factoryImpl = ComposeTrackerFactoryImpl(trackingObserver, screenshotHandler)
    }

    fun removeObserver() {
        factoryImpl = null
    }
}
