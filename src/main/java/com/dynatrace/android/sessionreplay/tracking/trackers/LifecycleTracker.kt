package com.dynatrace.android.sessionreplay.tracking.trackers

import android.app.Activity
import com.dynatrace.android.sessionreplay.tracking.listeners.UIState
import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver
import com.dynatrace.android.sessionreplay.tracking.utils.ActivityIdentity
import java.util.Date
import java.util.HashSet

/**
 * Reports app foreground and background from activity start and stop counts, ignoring stops caused
 * by configuration changes.
 */
@Suppress("DEPRECATION")
internal class LifecycleTracker(
  private val trackingObserver: TrackingObserver,
  private val uiState: UIState,
  private val activityIdentity: ActivityIdentity = ActivityIdentity,
) {
  /**
   * Set on each stop and read on the next start, so a recreate after rotation is not reported as a
   * return to foreground.
   */
  private var changingConfigurations: Boolean = false
  private val startedActivities: HashSet<Any> = hashSetOf()

  fun onActivityPaused(activity: Activity) {
    // Paused activities are added too, so an activity that pauses without a matching start still
    // counts as present.
    startedActivities.add(activityIdentity.activityInfoPair(activity))
  }

  fun onActivityStarted(activity: Activity) {
    val size = startedActivities.size
    startedActivities.add(activityIdentity.activityInfoPair(activity))
    // Foreground is reported only when the set actually changed and now holds a single activity,
    // outside a configuration change and while a current view exists.
    if (size != startedActivities.size && startedActivities.size == 1) {
      // The set is updated even when reporting is skipped, keeping the count right for later
      // events.
      if (changingConfigurations || uiState.currentView == null) return

      trackingObserver.onForeground(Date())
    }
  }

  fun onActivityStopped(activity: Activity) {
    // Must be read before removal so the checks below see the flag of the activity being stopped.
    changingConfigurations = activity.isChangingConfigurations

    startedActivities.remove(activityIdentity.activityInfoPair(activity))
    // Background is reported only once no started activities remain, outside a configuration
    // change and while a current view exists.
    if (startedActivities.size == 0) {
      if (changingConfigurations || uiState.currentView == null) return

      trackingObserver.onBackground(Date())
    }
  }
}
