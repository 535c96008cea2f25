/*
 * Lets callers hold one stable tracker factory while the tracking observer behind it is swapped or
 * cleared. Every getter forwards to the current TrackerFactoryImpl, or returns null while none
 * exists: before the first updateObserver call and after removeObserver. Each updateObserver
 * builds a new implementation from the stored UI state, screenshot handler and masking validator,
 * so any tracker the old one cached, including a LifecycleTracker with its set of started
 * activities, is dropped.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers

import com.dynatrace.android.sessionreplay.tracking.listeners.UIState
import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.validator.masking.MaskingValidator

internal class TrackerFactoryAdapter(
  private val uiState: UIState,
  private val screenshotHandler: ScreenshotHandler,
  private val maskingValidator: MaskingValidator,
) : TrackerFactory {
  /**
   * Null means no observer is attached, so callers must handle a null tracker from every getter.
   */
  private var trackerFactory: TrackerFactoryImpl? = null

  override fun getDisplayViewTracker(): DisplayViewTracker? {
    return trackerFactory?.getDisplayViewTracker()
  }

  override fun getFragmentTracker(): FragmentTracker? {
    return trackerFactory?.getFragmentTracker()
  }

  override fun getGenericTracker(): GenericEventTracker? {
    return trackerFactory?.getGenericTracker()
  }

  override fun getInputTracker(): InputTracker? {
    return trackerFactory?.getInputTracker()
  }
  override fun getKeyboardTracker(): KeyboardTracker? {
    return trackerFactory?.getKeyboardTracker()
  }

  override fun getLifecycleTracker(): LifecycleTracker? {
    return trackerFactory?.getLifecycleTracker()
  }

  override fun getNavigationTracker(): NavigationTracker? {
    return trackerFactory?.getNavigationTracker()
  }

  override fun getResolutionTracker(): ResolutionTracker? {
    return trackerFactory?.getResolutionTracker()
  }

  override fun getScrollTracker(): ScrollTracker? {
    return trackerFactory?.getScrollTracker()
  }

  override fun getTableReloadTracker(): TableReloadTracker? {
    return trackerFactory?.getTableReloadTracker()
  }

  override fun getWebviewTracker(): WebviewTracker? {
    return trackerFactory?.getWebviewTracker()
  }

  override fun getWindowActionTracker(): WindowActionTracker? {
    return trackerFactory?.getWindowActionTracker()
  }

  fun removeObserver() {
    trackerFactory = null
  }

  /**
   * Trackers handed out earlier keep reporting to the observer they were built with; only later
   * getter calls see the new one.
   */
  fun updateObserver(trackingObserver: TrackingObserver) {
    trackerFactory =
      TrackerFactoryImpl(
        trackingObserver,
        uiState,
        screenshotHandler,
        maskingValidator,
      )
  }
}
