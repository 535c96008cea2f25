/*
 * Tracks one text-input session at a time. startInput opens the session with a random id and start
 * time. addKeystroke reports keystrokes under that id, and endInput reports the duration and final
 * value, then closes the session. Secure input is replaced by "***" and masked input passes
 * through mask(). Events without a session are dropped.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers

import android.graphics.Bitmap
import com.dynatrace.android.sessionreplay.tracking.extensions.metadata
import com.dynatrace.android.sessionreplay.tracking.extensions.mask
import com.dynatrace.android.sessionreplay.tracking.model.InputEndMetadata
import com.dynatrace.android.sessionreplay.tracking.model.InputStartMetadata
import com.dynatrace.android.sessionreplay.tracking.model.KeystrokeMetadata
import com.dynatrace.android.sessionreplay.tracking.model.UIView
import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.validator.masking.MaskingValidator
import java.util.Date
import java.util.UUID

internal class InputTracker(
    private val trackingObserver: TrackingObserver,
    private val screenshotHandler: ScreenshotHandler,
    private val maskingValidator: MaskingValidator
) {
    /**
     * A non-null value means a session is open. It is set only after onInputStart has been sent.
     */
    private var inputModificationId: String? = null
    private var inputStartTime: Date? = null
    /**
     * Both flags persist from startInput to the later keystroke and end calls, and each startInput
     * overwrites them.
     */
    private var isSecure = false
    private var isMasked = false

    /**
     * The flags are stored before the null-view return, so a missing view still changes them but
     * opens no session.
     */
    fun startInput(viewHolder: UIView, type: String?, name: String?, text: String, isSecure: Boolean, isMasked: Boolean) {
        this.isSecure = isSecure
        this.isMasked = isMasked

        val view = viewHolder.view ?: return
        val metadata = view.metadata
        val inputStartDate = Date()
        val value =
            when {
                isSecure -> "***"
                isMasked -> text.mask()
                else -> text
            }
        val inputStartMetadata = InputStartMetadata(
            inputModificationId = UUID.randomUUID().toString(),
            name = name ?: "Unknown",
            field = type,
            value = value
        )
        // The masked state is read at start and decides whether the observer should block out the
        // input.
        val shouldBlockOutInput = maskingValidator.validate(view)

        trackingObserver.onInputStart(
            inputStartDate,
            metadata,
            shouldBlockOutInput,
            inputStartMetadata
        )

        inputModificationId = inputStartMetadata.inputModificationId
        inputStartTime = inputStartDate
    }
    fun addKeystroke(
        currentView: UIView,
        keystrokeValue: String
    ) {
        // Secure fields produce no keystroke events at all.
        if (isSecure) return
        if (inputModificationId == null) return

        val value = when {
            isSecure -> "***"
            isMasked -> keystrokeValue.mask()
            else -> keystrokeValue
        }

        // The id is read when the callback runs, not when it is built. If endInput closes the
        // session before a delayed screenshot returns, the keystroke is dropped.
        val callback: (Bitmap?) -> Unit =
            { bitmap ->
                val inputId = inputModificationId
                val metadata = currentView.metadata
                // A view released before the screenshot came back gives no keystroke.
                val uiView = currentView.view
                if (inputId == null || metadata == null || uiView == null) {
                    Unit
                } else {
                    val date = Date()

                    trackingObserver.onKeystroke(
                        date,
                        metadata,
                        maskingValidator.validate(uiView),
                        KeystrokeMetadata(
                            inputModificationId = inputId,
                            keystrokeValue = value
                        ),
                        bitmap
                    )
                }
            }

        // Masked input skips the screenshot and reports at once with no bitmap.
        if (isMasked) {
            callback(null)
        } else {
            screenshotHandler.takeScreenshotDelayed(currentView, 10, callback)
        }
    }

    /**
     * When no session is open, this resets the state and sends nothing.
     */
    fun endInput(currentView: UIView, type: String?, name: String?, text: String) {
        val inputId = inputModificationId
        val startTime = inputStartTime

        if (inputId == null || startTime == null) {
            inputModificationId = null
            inputStartTime = null
            return
        }

        val value =
            when {
                isSecure -> "***"
                isMasked -> text.mask()
                else -> text
            }

        // The id and start time are taken before the reset below, so the callback still has them
        // after the fields are cleared.
        val callback: (Bitmap?) -> Unit =
            { bitmap ->
                currentView.metadata
                    ?.let { metadata ->
                        val date = Date()
                        // A view released before the callback runs gives no end event.
                        val uiContainer = currentView.view ?: return@let
                        trackingObserver.onInputEnd(
                            date,
                            metadata,
                            maskingValidator.validate(uiContainer),
                            InputEndMetadata(
                                inputModificationId = inputId,
                                name = name ?: "Unknown",
                                field = type,
                                duration = date.time - startTime.time,
                                value = value
                            ),
                            bitmap
                        )
                    }
            }

        // Both masked and secure input end with no screenshot.
        if (isMasked || isSecure) {
            callback(null)
        } else {
            screenshotHandler.takeScreenshot(currentView, callback)
        }

        // The session closes right after the request, so later keystrokes are dropped even if the
        // screenshot is still pending.
        inputModificationId = null
        inputStartTime = null
    }

    companion object
}
