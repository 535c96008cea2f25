package com.dynatrace.android.sessionreplay.tracking.observer;

import com.dynatrace.android.sessionreplay.tracking.model.GestureMetadata;
import com.dynatrace.android.sessionreplay.tracking.model.TouchMetadata;

import java.util.Date;

/**
 * The Gesture Observer.
 */
public interface GestureObserver {

    /**
     * Method called with tracked view interaction.
     *
     * @param date          the date of the event
     * @param id            the identifier
     * @param touchMetadata the touch metadata
     */
    void onTouch(Date date, long id, TouchMetadata touchMetadata);

    /**
     * Method called while tracking a gesture
     *
     * @param date            the date of the event
     * @param gestureMetadata the gestures metadata
     */
    void onGesture(Date date, GestureMetadata gestureMetadata);
}
