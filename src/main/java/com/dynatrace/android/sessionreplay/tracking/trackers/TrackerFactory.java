package com.dynatrace.android.sessionreplay.tracking.trackers;

/**
 * Hands out one tracker per kind of captured event. Callers only see the tracker interfaces, so
 * the concrete implementations stay behind this factory and can be swapped as a whole.
 */
public interface TrackerFactory {

    /**
     * Get the input tracker.
     *
     * @return a instance {@link InputTracker} that will capture editable inputs
     */
    InputTracker getInputTracker();

    /**
     * Get the keyboard tracker.
     * @return A tracker responsible for capturing keyboard changes.
     */
    KeyboardTracker getKeyboardTracker();

    /**
     * Get the fragment tracker.
     * @return A tracker that will provide information on fragment actions.
     */
    FragmentTracker getFragmentTracker();

    /**
     * Get the lifecycle tracker.
     * @return A tracker for lifecycle events.
     */
    LifecycleTracker getLifecycleTracker();

    /**
     * Get the display view tracker.
     * @return A tracker used whenever a view is displayed.
     */
    DisplayViewTracker getDisplayViewTracker();

    /**
     * Get the scroll tracker.
     * @return instance of {@link ScrollTracker} that will we used to track scrolling actions.
     */
    ScrollTracker getScrollTracker();

    /**
     * Get the resolution tracker.
     * @return the resolution tracker.
     */
    ResolutionTracker getResolutionTracker();

    /**
     * return the WebviewTracker
     * @return the WebviewTracker
     */
    WebviewTracker getWebviewTracker();

    /**
     * return the WindowActionTracker
     * @return the WindowActionTracker
     */
    WindowActionTracker getWindowActionTracker();

    /**
     * Get the table reload tracker
     * @return the table reload tracker
     */
    TableReloadTracker getTableReloadTracker();

    /**
     * @return the GenericEventTracker to track generic events
     */
    GenericEventTracker getGenericTracker();

    /**
     * Get the navigation tracker.
     * @return NavigationTracker instance to be used.
     */
    NavigationTracker getNavigationTracker();
}
