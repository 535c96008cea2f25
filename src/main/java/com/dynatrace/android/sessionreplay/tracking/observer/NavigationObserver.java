package com.dynatrace.android.sessionreplay.tracking.observer;

import java.util.Date;

/**
 * Navigation observer.
 */
public interface NavigationObserver {

    /**
     * Method called when a backward navigation is performed.
     *
     * @param date Date of the navigation event
     */
    void onBackNavigation(Date date);

    /**
     * Method called when a navigation to the recents screen is performed.
     *
     * @param date Date of the navigation event
     */
    void onRecentsNavigation(Date date);

    /**
     * Method called when a navigation to the home screen is performed.
     *
     * @param date Date of the navigation event
     */
    void onHomeNavigation(Date date);
}
