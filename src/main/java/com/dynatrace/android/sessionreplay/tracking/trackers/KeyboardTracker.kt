/*
 * Reports keyboard show and hide events to the screen observer, each with a screenshot of the
 * given view, a masking result and keyboard metadata. Both methods request the screenshot first
 * and build the event inside its callback, so the timestamp and masking check are taken when the
 * callback runs.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers

import com.dynatrace.android.sessionreplay.tracking.extensions.metadata
import com.dynatrace.android.sessionreplay.tracking.model.KeyboardMetadata
import com.dynatrace.android.sessionreplay.tracking.model.UIView
import com.dynatrace.android.sessionreplay.tracking.observer.ScreenObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.validator.masking.MaskingValidator
import java.util.Date

internal class KeyboardTracker(
  private val screenObserver: ScreenObserver,
  private val screenshotHandler: ScreenshotHandler,
  private val maskingValidator: MaskingValidator
) {
  /**
   * Stops before any screenshot if the holder has no metadata or no wrapped view; state, width,
   * height and duration are all sent as 0 with the shown flag false.
   */
  fun trackKeyboardHidden(view: UIView) {
    val viewMetadata = view.metadata ?: return
    val hiddenView = view.view ?: return
    screenshotHandler.takeScreenshot(view) { bitmap ->
      screenObserver.onKeyboardChange(
        Date(),
        viewMetadata,
        maskingValidator.validate(hiddenView),
        KeyboardMetadata(false, 0, 0, 0, 0),
        bitmap
      )
    }
  }

  /**
   * Here only a missing wrapped view stops tracking, and metadata is read from the wrapped view
   * rather than the holder.
   */
  fun trackKeyboardShown(viewHolder: UIView, state: Int, width: Int, height: Int, duration: Int) {
    val view = viewHolder.view ?: return
    val viewMetadata = view.metadata
    screenshotHandler.takeScreenshot(viewHolder) { bitmap ->
      screenObserver.onKeyboardChange(
        Date(),
        viewMetadata,
        maskingValidator.validate(view),
        KeyboardMetadata(true, state, width, height, duration),
        bitmap
      )
    }
  }
}
