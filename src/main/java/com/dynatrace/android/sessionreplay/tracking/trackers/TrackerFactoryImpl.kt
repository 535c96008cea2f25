/*
 * Builds the trackers that turn UI events into calls on one tracking observer, sharing the same UI
 * state, screenshot handler and masking validator among them. Four trackers, for input, display
 * views, lifecycle and window actions, are created on first request and then reused; every other
 * getter returns a new instance on each call. Reuse matters where a tracker keeps state between
 * calls, as LifecycleTracker does with its set of started activities.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers

import com.dynatrace.android.sessionreplay.tracking.listeners.UIState
import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.validator.masking.MaskingValidator

internal class TrackerFactoryImpl(
  private val trackingObserver: TrackingObserver,
  private val uiState: UIState,
  private val screenshotHandler: ScreenshotHandler,
  private val maskingValidator: MaskingValidator,
) : TrackerFactory {
  /**
   * Lazily filled caches that live only as long as this factory, which TrackerFactoryAdapter
   * replaces on each observer update.
   */
  private var inputTracker: InputTracker? = null
  private var displayViewTracker: DisplayViewTracker? = null
  private var lifecycleTracker: LifecycleTracker? = null
  private var windowActionTracker: WindowActionTracker? = null

  override fun getDisplayViewTracker(): DisplayViewTracker {
    return displayViewTracker ?: DisplayViewTracker(
      trackingObserver,
      screenshotHandler,
      maskingValidator,
    ).also {
      displayViewTracker = it
    }
  }

  /**
   * Not cached: each call yields a new tracker, so no state carries over between callers.
   */
  override fun getFragmentTracker(): FragmentTracker {
    return FragmentTracker(
      trackingObserver,
      screenshotHandler,
      maskingValidator,
    )
  }

  override fun getGenericTracker(): GenericEventTracker {
    return GenericEventTracker(
      trackingObserver,
      uiState,
      screenshotHandler,
    )
  }

  override fun getInputTracker(): InputTracker {
    return inputTracker ?: InputTracker(
      trackingObserver,
      screenshotHandler,
      maskingValidator,
    ).also { inputTracker = it }
  }

  override fun getKeyboardTracker(): KeyboardTracker {
    return KeyboardTracker(
      trackingObserver,
      screenshotHandler,
      maskingValidator,
    )
  }

  /**
   * Must return the same instance each time: a fresh LifecycleTracker starts with an empty
   * activity set, so an activity's start and its later stop would be counted in different sets.
   */
  override fun getLifecycleTracker(): LifecycleTracker {
    return lifecycleTracker ?: LifecycleTracker(
      trackingObserver,
      uiState,
    ).also { lifecycleTracker = it }
  }

  override fun getNavigationTracker(): NavigationTracker {
    return NavigationTracker(
      trackingObserver,
      uiState,
    )
  }

  override fun getResolutionTracker(): ResolutionTracker {
    return ResolutionTracker(
      trackingObserver,
      screenshotHandler,
      maskingValidator,
    )
  }

  override fun getScrollTracker(): ScrollTracker {
    return ScrollTracker(
      trackingObserver,
      screenshotHandler,
      maskingValidator,
    )
  }

  override fun getTableReloadTracker(): TableReloadTracker {
    return TableReloadTracker(
      trackingObserver,
      screenshotHandler,
      maskingValidator,
    )
  }

  override fun getWebviewTracker(): WebviewTracker {
    return WebviewTracker(
      trackingObserver,
      screenshotHandler,
      maskingValidator,
    )
  }

  /**
   * The cache field is written on every call, even when it already held the returned instance.
   */
  override fun getWindowActionTracker(): WindowActionTracker {
    return (
      windowActionTracker
        ?: WindowActionTracker(
          trackingObserver,
        )
    ).also {
      windowActionTracker = it
    }
  }
}
