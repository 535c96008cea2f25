/*
 * Reports home and recent-apps key presses as navigation events, using the system close-dialogs
 * broadcast. startWatch registers one receiver, and the receiver reads the reason extra and passes
 * it to the navigation tracker when one exists.
 */
package com.dynatrace.android.sessionreplay.tracking.listeners

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.dynatrace.android.sessionreplay.tracking.trackers.NavigationTracker
import com.dynatrace.android.sessionreplay.tracking.trackers.TrackerFactory

internal class NavigationWatcher(private val trackerFactory: TrackerFactory) {
    /**
     * Created only on the first startWatch, so repeated calls register no second receiver.
     */
    private var receiver: NavigationReceiver? = null

    private val intentFilter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)

    fun startWatch(context: Context) {
        if (receiver == null) {
            receiver = NavigationReceiver(trackerFactory).also {
                // The RECEIVER_EXPORTED flag exists from API 33, so older versions register
                // without flags.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(it, intentFilter, Context.RECEIVER_EXPORTED)
                } else {
                    context.registerReceiver(it, intentFilter)
                }
            }
        }
    }

    class NavigationReceiver(private val trackerFactory: TrackerFactory) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action != Intent.ACTION_CLOSE_SYSTEM_DIALOGS) return
            // Without a reason nothing happens; "homekey" gives HOME, "recentapps" gives RECENTS,
            // and any other reason is dropped.
            val reason = intent.getStringExtra("reason") ?: return

            val isHomeKey = reason == "homekey"

            if (isHomeKey) {
                trackerFactory.getNavigationTracker()?.trackNavigationEvent(NavigationTracker.NavigationType.HOME)
            } else if (reason == "recentapps") {
                trackerFactory.getNavigationTracker()?.trackNavigationEvent(NavigationTracker.NavigationType.RECENTS)
            }
        }
    }
}
