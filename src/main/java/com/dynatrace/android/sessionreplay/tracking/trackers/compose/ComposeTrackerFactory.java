package com.dynatrace.android.sessionreplay.tracking.trackers.compose;

/**
 * Supplies the trackers used for Compose based views.
 */
public interface ComposeTrackerFactory {
     /**
      * Get the scroll tracker.
      *
      * @return {@link ScrollTracker}
      */
     ScrollTracker getScrollTracker();
}
