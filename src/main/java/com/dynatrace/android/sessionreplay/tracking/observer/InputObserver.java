package com.dynatrace.android.sessionreplay.tracking.observer;

import android.graphics.Bitmap;

import com.dynatrace.android.sessionreplay.tracking.model.InputEndMetadata;
import com.dynatrace.android.sessionreplay.tracking.model.InputStartMetadata;
import com.dynatrace.android.sessionreplay.tracking.model.KeystrokeMetadata;
import com.dynatrace.android.sessionreplay.tracking.model.ViewMetadata;

import java.util.Date;

/**
 * The InputObserver
 */
public interface InputObserver {
    /**
     * Method called when an input is starting to be tracked.
     *
     * @param date               the date of the event
     * @param viewMetadata       the view metadata
     * @param isViewSecure       boolean which indicates if view is sensitive or not
     * @param inputStartMetadata the metadata regarding the way the input was started
     */
    void onInputStart(final Date date, ViewMetadata viewMetadata, boolean isViewSecure,
                      InputStartMetadata inputStartMetadata);

    /**
     * Method called when a keystroke of an input is to be tracked.
     *
     * @param date              the date of the event
     * @param viewMetadata      the view metadata
     * @param isViewSecure      boolean which indicates if view is sensitive or not
     * @param keystrokeMetadata metadata regarding this key stroke action
     * @param viewScreenshot    the screenshot generated for this event
     */
    void onKeystroke(Date date, ViewMetadata viewMetadata, boolean isViewSecure,
                     KeystrokeMetadata keystrokeMetadata, Bitmap viewScreenshot);

    /**
     * Method called when an input is ending to be tracked.
     *
     * @param date              the date of the event
     * @param viewMetadata      the view metadata
     * @param isViewSecure      boolean which indicates if view is sensitive or not
     * @param inputEndMetadata  metadata regarding the ending of the input.
     * @param viewScreenshot    the screenshot generated for this event
     */
    void onInputEnd(final Date date, ViewMetadata viewMetadata, boolean isViewSecure,
                    InputEndMetadata inputEndMetadata, Bitmap viewScreenshot);

}
