package com.dynatrace.android.sessionreplay.tracking.observer;

import android.graphics.Bitmap;

import com.dynatrace.android.sessionreplay.tracking.model.ScrollMetadata;
import com.dynatrace.android.sessionreplay.tracking.model.ViewMetadata;
import com.dynatrace.android.sessionreplay.tracking.model.WebViewMetadata;

import java.util.Date;

/**
 * The tracking observer.
 */
public interface TrackingObserver extends InputObserver, LifecycleObserver, GestureObserver, ScreenObserver, NavigationObserver {
    /**
     * Method called on scroll
     *
     * @param date Date of the event
     * @param view Metadata with information about view where the scroll happen
     * @param isViewSecure Boolean which indicates if view is sensitive or not
     * @param scrollMetadata Scroll metadata contains information about scroll parameters - see {@link ScrollMetadata}
     * @param viewScreenshot Screenshot bitmap with scrolled image
     */
    void onScroll(Date date, ViewMetadata view, boolean isViewSecure, ScrollMetadata scrollMetadata, Bitmap viewScreenshot);

    /**
     * Method called when there's a table reload
     *
     * @param date           the date of the event
     * @param viewMetadata   the view metadata identifier
     * @param isViewSecure   boolean which indicates if view is sensitive or not
     * @param viewScreenshot the screenshot for this event
     */
    void onTableReload(Date date, ViewMetadata viewMetadata, boolean isViewSecure, Bitmap viewScreenshot);

    /**
     * Method called for webview load events.
     *
     * @param date           the date of the event
     * @param viewMetadata   the view metadata identifier
     * @param isViewSecure   boolean which indicates if view is sensitive or not
     * @param webViewMetadata the web view metadata
     * @param viewScreenshot the screenshot for this event
     */
    void onWebViewLoad(Date date, ViewMetadata viewMetadata, boolean isViewSecure, WebViewMetadata webViewMetadata, Bitmap viewScreenshot);


    /**
     * Method called for a general action on the screen that is not covered by the other events (input, scroll, etc.).
     *
     * @param date           the date of the event
     * @param eventName      the name of the event
     * @param viewMetadata   the view metadata identifier
     * @param isViewSecure   boolean which indicates if view is sensitive or not
     * @param viewScreenshot the screenshot for this event
     */
    void onGenericEvent(Date date, String eventName, ViewMetadata viewMetadata, boolean isViewSecure, Bitmap viewScreenshot);
}
