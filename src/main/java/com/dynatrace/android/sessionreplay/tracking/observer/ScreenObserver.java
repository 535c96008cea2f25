package com.dynatrace.android.sessionreplay.tracking.observer;

import android.graphics.Bitmap;

import com.dynatrace.android.sessionreplay.tracking.model.FragmentMetadata;
import com.dynatrace.android.sessionreplay.tracking.model.KeyboardMetadata;
import com.dynatrace.android.sessionreplay.tracking.model.ResolutionMetadata;
import com.dynatrace.android.sessionreplay.tracking.model.ViewMetadata;

import java.util.Date;

/**
 * The Screen observer.
 */
public interface ScreenObserver {
    /**
     * Method called each time a new view is displayed
     *
     * @param date           the date of the event
     * @param view           the view that is displayed
     * @param isViewSecure   boolean which indicates if view is sensitive or not
     * @param viewScreenshot screenshot bitmap of the view just become visible
     */
    void onDisplay(Date date, ViewMetadata view, boolean isViewSecure, Bitmap viewScreenshot);

    /**
     * Method called each time there's a change in the state of the keyboard.
     *
     * @param date           the date of the event
     * @param view           metadata of view
     * @param isViewSecure   boolean which indicates if view is sensitive or not
     * @param keyboardMetadata   metadata of the keyboard change
     * @param viewScreenshot the screenshot of the view affected by the keyboard change
     */
    void onKeyboardChange(Date date, ViewMetadata view, boolean isViewSecure, KeyboardMetadata keyboardMetadata, Bitmap viewScreenshot);

    /**
     * Method called when there is a change in the resolution of a screen ( landscape, portrait)
     *
     * @param date               the date of the event
     * @param viewMetadata       the view metadata
     * @param isViewSecure       boolean which indicates if view is sensitive or not
     * @param resolutionMetadata the resolution metadata
     * @param viewScreenshot     the screenshot of the view after rotating
     */
    void onResolutionChange(Date date, ViewMetadata viewMetadata, boolean isViewSecure,
                            final ResolutionMetadata resolutionMetadata, Bitmap viewScreenshot);

    /**
     * Method called when a new fragment is shown
     *
     * @param date               the date of the event
     * @param viewMetadata       the view metadata
     * @param isViewSecure       boolean which indicates if view is sensitive or not
     * @param fragmentMetadata   the fragment metadata
     * @param viewScreenshot    the screenshot of the view containing the fragment
     */
    void onFragmentShown(Date date, ViewMetadata viewMetadata, boolean isViewSecure, final FragmentMetadata fragmentMetadata, Bitmap viewScreenshot);
}
