/*
 * Reports named generic events for the view that the UI state currently holds. It either waits for
 * a screenshot or sends the event at once with no bitmap.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers

import com.dynatrace.android.sessionreplay.tracking.extensions.metadata
import com.dynatrace.android.sessionreplay.tracking.listeners.UIState
import com.dynatrace.android.sessionreplay.tracking.model.UIView
import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler
import java.util.Date

internal class GenericEventTracker(
    private val trackingObserver: TrackingObserver,
    private val uiState: UIState,
    private val screenshotHandler: ScreenshotHandler
) {
    fun trackGenericEvent(name: String, withScreenshot: Boolean = false) {
        // There is no event when there is no current view or the view has been released.
        val viewHolder = uiState.currentView ?: return
        val view = viewHolder.view ?: return
        val metadata = view.metadata

        if (withScreenshot) {
            // The raw view is wrapped in a new UIView for the screenshot, and this shadows the
            // outer holder.
            val viewHolder = UIView(view)
            screenshotHandler.takeScreenshot(viewHolder) { bitmap ->
                val date = Date()
                // Both paths pass false as the masked flag.
                trackingObserver.onGenericEvent(date, name, metadata, false, bitmap)
            }
        } else {
            val date = Date()
            trackingObserver.onGenericEvent(date, name, metadata, false, null)
        }
    }
}
