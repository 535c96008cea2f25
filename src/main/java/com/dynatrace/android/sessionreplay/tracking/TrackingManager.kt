/*
 * Process-wide entry point for the tracking layer. Until init runs, trackingApi and
 * interceptionApi are placeholders that do nothing or pass calls straight through. init builds the
 * injection graph, swaps in the real APIs and starts the application watchers. subscribe and
 * unsubscribe only log an error before init.
 */
package com.dynatrace.android.sessionreplay.tracking

import android.app.Application

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver

object TrackingManager {

    private var initialized: Boolean = false
    var trackingApi: TrackingApi = UninitializedTrackingApiImpl()
        private set
    var interceptionApi: InterceptionApi = UninitializedInterceptionApiImpl()
        private set
    val configurationApi = ConfigurationApi()

    fun init(application: Application) {
        // Repeat calls return here, so the Application given later is never watched.
        if (initialized) return
        TrackingInjection.init(configurationApi.trackingConfiguration)
        trackingApi = TrackingInjection.get().trackingApi
        interceptionApi = TrackingInjection.get().interceptionApi
        TrackingInjection.get().applicationWatchers.startWatch(application)
        // The flag is set only after every step has succeeded; if an earlier step throws, it stays
        // false.
        initialized = true
    }

    fun subscribe(observer: TrackingObserver) {
        val logger = DTLogger
        if (!initialized) {
            logger.error("TrackingManager not initialized.")
            return
        }
        TrackingInjection.setTrackingEnabled(observer)
        logger.info("Tracking layer connected")
    }

    fun unsubscribe() {
        val logger = DTLogger
        if (!initialized) {
            logger.error("TrackingManager not initialized.")
            return
        }
        TrackingInjection.setTrackingDisabled()
        logger.info("Tracking layer disconnected")
    }
}
