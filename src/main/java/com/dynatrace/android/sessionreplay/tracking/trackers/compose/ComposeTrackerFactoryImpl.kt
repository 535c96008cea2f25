package com.dynatrace.android.sessionreplay.tracking.trackers.compose

import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler

class ComposeTrackerFactoryImpl(
    private val trackingObserver: TrackingObserver,
    private val screenshotHandler: ScreenshotHandler,
) : ComposeTrackerFactory {
    private var cachedScrollTracker: ScrollTracker? = null
    /**
     * Created lazily on first access and reused afterwards, so the same tracker is returned for
     * this factory's lifetime.
     */
    override val scrollTracker: ScrollTracker?
        get() = (cachedScrollTracker ?: ScrollTrackerImpl(trackingObserver, screenshotHandler))
            .also { cachedScrollTracker = it }
}
