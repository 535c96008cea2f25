/*
 * Defers a screenshot of the given UI container until this Runnable runs, then passes the result
 * to a DisplayViewCaptureCallback built from the tracker, the date supplied at construction and
 * the view.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers

import android.view.View
import com.dynatrace.android.sessionreplay.tracking.model.UIContainer
import java.util.Date

internal class DisplayViewCaptureTask(
    private val displayViewTracker: DisplayViewTracker,
    private val uiContainer: UIContainer,
    private val date: Date,
    private val view: View
) : Runnable {
    override fun run() {
        displayViewTracker.screenshotHandler
            .takeScreenshot(
                uiContainer, DisplayViewCaptureCallback(
                    displayViewTracker,
                    date,
                    view
                )
            )
    }
}
