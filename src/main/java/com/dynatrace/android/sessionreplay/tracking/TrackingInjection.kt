/*
 * Builds the tracking object graph once and keeps it in a companion singleton. Call init first.
 * get() then returns the graph, and setTrackingEnabled/setTrackingDisabled swap the observer on
 * both tracker factory adapters. Calling get() or either toggle before init throws
 * IllegalStateException.
 */
package com.dynatrace.android.sessionreplay.tracking

import com.dynatrace.android.sessionreplay.tracking.helpers.OcclusionHandler
import com.dynatrace.android.sessionreplay.tracking.interceptors.impl.InterceptorFactoryImpl
import com.dynatrace.android.sessionreplay.tracking.listeners.ApplicationLifecycleWatcher
import com.dynatrace.android.sessionreplay.tracking.listeners.ApplicationWatchers
import com.dynatrace.android.sessionreplay.tracking.listeners.NavigationWatcher
import com.dynatrace.android.sessionreplay.tracking.listeners.UIState
import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ComposeScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.screenshot.NativeScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.screenshot.PixelCopyComposeScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.screenshot.PixelCopyNativeScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.screenshot.masking.ComposeMaskingHandler
import com.dynatrace.android.sessionreplay.tracking.screenshot.masking.NativeMaskingAreasProvider
import com.dynatrace.android.sessionreplay.tracking.screenshot.masking.NativeMaskingHandler
import com.dynatrace.android.sessionreplay.tracking.trackers.TrackerFactoryAdapter
import com.dynatrace.android.sessionreplay.tracking.trackers.compose.ComposeTrackerFactoryAdapter
import com.dynatrace.android.sessionreplay.tracking.validator.masking.MaskingValidator
import com.dynatrace.android.sessionreplay.tracking.validator.masking.rules.SecuredViewValidator
import com.dynatrace.android.sessionreplay.tracking.validator.screenshot.ScreenshotValidator

internal class TrackingInjection private constructor(
    val trackingApi: TrackingApi,
    val interceptionApi: InterceptionApi,
    val applicationWatchers: ApplicationWatchers,
    private val trackerFactoryAdapter: TrackerFactoryAdapter,
    private val composeTrackerFactoryAdapter: ComposeTrackerFactoryAdapter,
) {
    companion object {
        private var instance: TrackingInjection? = null

        /**
         * checkNotNull throws IllegalStateException carrying this message when init has not run.
         */
        fun get(): TrackingInjection =
            checkNotNull(instance) { "You should initialize injection before using it!" }

        /**
         * removeObserver runs on both the native and the Compose adapter, so neither keeps
         * reporting.
         */
        fun setTrackingDisabled() {
            get().trackerFactoryAdapter.removeObserver()
            get().composeTrackerFactoryAdapter.removeObserver()
        }

        fun setTrackingEnabled(trackingObserver: TrackingObserver) {
            get().trackerFactoryAdapter.updateObserver(trackingObserver)
            get().composeTrackerFactoryAdapter.updateObserver(trackingObserver)
        }

        fun init(trackingConfiguration: TrackingConfigurationHolder) {
            // A second call does nothing, so any configuration passed to it is ignored and the
            // first graph stays in place.
            if (instance == null) {
                // This single UIState is shared by TrackerFactoryAdapter and
                // ApplicationLifecycleWatcher.
                val uiState = UIState()
                val secureViewValidator = SecuredViewValidator()
                val maskingValidator = MaskingValidator(trackingConfiguration, secureViewValidator)
                // One OcclusionHandler serves the screenshot validator, the native masking areas
                // provider and both native screenshot handlers.
                val occlusionHandler = OcclusionHandler()
                val screenshotValidator = ScreenshotValidator(maskingValidator, occlusionHandler)

                val nativeMaskingAreasProvider =
                    NativeMaskingAreasProvider(maskingValidator, occlusionHandler)
                val nativeMaskingHandler = NativeMaskingHandler(nativeMaskingAreasProvider)
                // One ComposeMaskingHandler is shared by all four screenshot handlers built below.
                val composeMaskingHandler = ComposeMaskingHandler()

                val nativeScreenshotHandler = NativeScreenshotHandler(
                    screenshotValidator,
                    occlusionHandler,
                    nativeMaskingHandler,
                    composeMaskingHandler)
                val composeScreenshotHandler = ComposeScreenshotHandler(composeMaskingHandler)

                val pixelCopyNativeScreenshotHandler = PixelCopyNativeScreenshotHandler(
                    screenshotValidator,
                    occlusionHandler,
                    nativeMaskingHandler,
                    composeMaskingHandler)
                val pixelCopyComposeScreenshotHandler =
                    PixelCopyComposeScreenshotHandler(composeMaskingHandler)
                // ScreenshotHandler receives the configuration together with both handler pairs,
                // the pixel-copy one and the plain one.
                val screenshotHandler = ScreenshotHandler(
                    trackingConfiguration,
                    pixelCopyNativeScreenshotHandler,
                    pixelCopyComposeScreenshotHandler,
                    nativeScreenshotHandler,
                    composeScreenshotHandler)

                // This adapter is the one TrackingApiImpl, InterceptorFactoryImpl and both
                // watchers all use. Because of that, the observer swapped by
                // setTrackingEnabled/Disabled applies to all of them.
                val trackerFactoryAdapter = TrackerFactoryAdapter(
                    uiState,
                    screenshotHandler,
                    maskingValidator)
                val composeTrackerFactoryAdapter = ComposeTrackerFactoryAdapter(screenshotHandler)
                val interceptorFactory = InterceptorFactoryImpl(
                    trackerFactoryAdapter,
                    maskingValidator,
                    secureViewValidator)
                val applicationLifecycleWatcher =
                    ApplicationLifecycleWatcher(trackerFactoryAdapter, uiState, interceptorFactory)
                val navigationWatcher = NavigationWatcher(trackerFactoryAdapter)
                val applicationWatchers =
                    ApplicationWatchers(applicationLifecycleWatcher, navigationWatcher)
                // instance is assigned only after every dependency has been built, so get() keeps
                // failing until construction has finished.
                instance = TrackingInjection(
                    TrackingApiImpl(trackerFactoryAdapter, composeTrackerFactoryAdapter),
                    InterceptionApiImpl(interceptorFactory),
                    applicationWatchers,
                    trackerFactoryAdapter,
                    composeTrackerFactoryAdapter)
            }
        }
    }
}
