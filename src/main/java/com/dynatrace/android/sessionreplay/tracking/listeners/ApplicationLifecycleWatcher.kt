/*
 * Installs one ApplicationCallback on the application, built from the factories and the shared
 * UIState this watcher holds.
 */
package com.dynatrace.android.sessionreplay.tracking.listeners

import android.app.Application
import com.dynatrace.android.sessionreplay.tracking.interceptors.InterceptorFactory
import com.dynatrace.android.sessionreplay.tracking.trackers.TrackerFactory

internal class ApplicationLifecycleWatcher(
    private val trackerFactory: TrackerFactory,
    private val uiState: UIState,
    private val interceptorFactory: InterceptorFactory
) {
    /**
     * Null until the first startWatch; after that, further calls register nothing, so events never
     * reach two callbacks from this watcher.
     */
    private var applicationCallback: ApplicationCallback? = null
    fun startWatch(application: Application) {
        if (applicationCallback == null) {
            applicationCallback = ApplicationCallback(
                trackerFactory = trackerFactory,
                uiState = uiState,
                interceptorFactory = interceptorFactory
            ).also { application.registerActivityLifecycleCallbacks(it) }
        }
    }
}
