package com.dynatrace.android.sessionreplay.tracking.observer;

import java.util.Date;

/**
 * The Lifecycle observer.
 */
public interface LifecycleObserver {
    /**
     * OnForeGround method
     *
     * @param date the date of the event
     */
    void onForeground(Date date);

    /**
     * OnBackground method
     *
     * @param date the date of the event
     */
    void onBackground(Date date);
}
