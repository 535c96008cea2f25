/*
 * A TrackingObserver that records every callback, plus the setup that restarts the tracking layer
 * for each test. Each callback appends one entry to events and one to bitmaps, so index i of
 * bitmaps belongs to event i. Tests call startTracking before building an activity, run the main
 * looper, then read events (directly or through of) and bitmaps. Clearing the lists between steps
 * limits the checks to what comes after.
 */
package com.dynatrace.android.sessionreplay.tracking

import android.graphics.Bitmap
import com.dynatrace.android.sessionreplay.tracking.model.FragmentMetadata
import com.dynatrace.android.sessionreplay.tracking.model.GestureMetadata
import com.dynatrace.android.sessionreplay.tracking.model.InputEndMetadata
import com.dynatrace.android.sessionreplay.tracking.model.InputStartMetadata
import com.dynatrace.android.sessionreplay.tracking.model.KeyboardMetadata
import com.dynatrace.android.sessionreplay.tracking.model.KeystrokeMetadata
import com.dynatrace.android.sessionreplay.tracking.model.ResolutionMetadata
import com.dynatrace.android.sessionreplay.tracking.model.ScrollMetadata
import com.dynatrace.android.sessionreplay.tracking.model.TouchMetadata
import com.dynatrace.android.sessionreplay.tracking.model.ViewMetadata
import com.dynatrace.android.sessionreplay.tracking.model.WebViewMetadata
import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver
import java.lang.reflect.Modifier
import java.util.Date

/** Keeps what the tracking layer reports, as (callback name, metadata) in order. */
class RecordingObserver : TrackingObserver {
    /**
     * The first value is a short label set below, not the interface method name. The second is the
     * callback's metadata, except the ViewMetadata for display and table reload, the event name
     * for generic events, and null for foreground, background and the three navigations.
     */
    val events = mutableListOf<Pair<String, Any?>>()
    /**
     * Holds null where a callback passes no bitmap or passes a null one.
     */
    val bitmaps = mutableListOf<Bitmap?>()

    /**
     * Keeps the order of arrival and gives an empty list when the name was never reported.
     */
    fun of(name: String) = events.filter { it.first == name }.map { it.second }

    /**
     * The callbacks write only through this method, which appends to both lists together.
     */
    private fun add(name: String, data: Any?, bitmap: Bitmap? = null) {
        events += name to data
        bitmaps += bitmap
    }

    /**
     * The date, view metadata and secure flag are dropped; only what the tests check is kept.
     */
    override fun onInputStart(date: Date, v: ViewMetadata, secure: Boolean, m: InputStartMetadata) = add("inputStart", m)
    override fun onKeystroke(date: Date, v: ViewMetadata, secure: Boolean, m: KeystrokeMetadata, b: Bitmap?) = add("keystroke", m, b)
    override fun onInputEnd(date: Date, v: ViewMetadata, secure: Boolean, m: InputEndMetadata, b: Bitmap?) = add("inputEnd", m, b)
    override fun onForeground(date: Date) = add("foreground", null)
    override fun onBackground(date: Date) = add("background", null)
    override fun onTouch(date: Date, id: Long, m: TouchMetadata) = add("touch", m)
    override fun onGesture(date: Date, m: GestureMetadata) = add("gesture", m)
    override fun onDisplay(date: Date, v: ViewMetadata, secure: Boolean, b: Bitmap?) = add("display", v, b)
    override fun onKeyboardChange(date: Date, v: ViewMetadata, secure: Boolean, m: KeyboardMetadata, b: Bitmap?) = add("keyboard", m, b)
    override fun onResolutionChange(date: Date, v: ViewMetadata, secure: Boolean, m: ResolutionMetadata, b: Bitmap?) = add("resolution", m, b)
    override fun onFragmentShown(date: Date, v: ViewMetadata, secure: Boolean, m: FragmentMetadata, b: Bitmap?) = add("fragment", m, b)
    override fun onBackNavigation(date: Date) = add("back", null)
    override fun onRecentsNavigation(date: Date) = add("recents", null)
    override fun onHomeNavigation(date: Date) = add("home", null)
    override fun onScroll(date: Date, v: ViewMetadata, secure: Boolean, m: ScrollMetadata, b: Bitmap?) = add("scroll", m, b)
    override fun onTableReload(date: Date, v: ViewMetadata, secure: Boolean, b: Bitmap?) = add("tableReload", v, b)
    override fun onWebViewLoad(date: Date, v: ViewMetadata, secure: Boolean, m: WebViewMetadata, b: Bitmap?) = add("webViewLoad", m, b)
    override fun onGenericEvent(date: Date, name: String, v: ViewMetadata, secure: Boolean, b: Bitmap?) = add("generic", name, b)

    companion object {
        /**
         * Starts the tracking layer on this test's application with a new observer. The layer's
         * singletons live for the whole JVM, so the previous test's graph is dropped first.
         */
        fun startTracking(application: android.app.Application): RecordingObserver {
            // Two fields are reset by reflection. TrackingManager's initialized flag is reset so
            // init runs again, and TrackingInjection's instance so the object graph is built anew.
            // Otherwise a later test would get the graph, and the observers, of an earlier one.
            for ((owner, name, value) in listOf(
                Triple(TrackingManager::class.java, "initialized", false),
                Triple(TrackingInjection::class.java, "instance", null),
            )) {
                val field = owner.getDeclaredField(name).apply { isAccessible = true }
                // A static field is set with a null receiver; an instance field is set on the
                // TrackingManager object.
                field.set(if (Modifier.isStatic(field.modifiers)) null else TrackingManager, value)
            }
            // PixelCopy is turned off before init. ScreenshotMaskingTest turns it back on when it
            // needs it.
            TrackingManager.configurationApi.setPixelCopyEnabled(false)
            TrackingManager.init(application)
            // The new observer is subscribed only after init has run.
            return RecordingObserver().also { TrackingManager.subscribe(it) }
        }
    }
}
