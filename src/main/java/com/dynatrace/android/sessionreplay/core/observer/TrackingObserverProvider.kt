/*
 * Holds one TrackingObserver assigned after construction; reading it before assignment throws
 * UninitializedPropertyAccessException.
 */
package com.dynatrace.android.sessionreplay.core.observer

import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver

/**
 * Holds the shared [TrackingObserver] instance.
 */
internal class TrackingObserverProvider {
    lateinit var trackingObserver: TrackingObserver
}
