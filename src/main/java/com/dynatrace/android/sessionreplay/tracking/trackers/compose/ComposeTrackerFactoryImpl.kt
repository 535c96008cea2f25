/*
 * Creates scroll trackers bound to one observer and screenshot handler, reusing a single instance.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers.compose

import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler

internal class ComposeTrackerFactoryImpl(
    private val trackingObserver: TrackingObserver,
    private val screenshotHandler: ScreenshotHandler,
) : ComposeTrackerFactory {
    private var cachedScrollTracker: ScrollTracker? = null
    /**
     * The first call creates and caches the tracker. Later calls return the cached one, so this
     * never yields null.
     */
    override fun getScrollTracker(): ScrollTracker? =
        (cachedScrollTracker ?: ScrollTrackerImpl(trackingObserver, screenshotHandler))
            .also { cachedScrollTracker = it }
}
