/*
 * Forwards lifecycle events to one of four targets, picked by callbackId at construction. The
 * owner argument is ignored, so only the event decides the work.
 */
package app.callbacks

import android.app.Activity
import android.view.View
import android.view.Window
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.savedstate.SavedStateRegistry
import kotlin.jvm.functions.Function1

/** Lifecycle observer that dispatches to a handler on the captured target, chosen by [callbackId]. */
class LifecycleEventHandler(@JvmField val callbackTarget: Any?, @JvmField val callbackId: Int) :
    LifecycleEventObserver {
    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        when (callbackId) {
            0 -> {
                (callbackTarget as Function1<Lifecycle.Event, Unit>).invoke(event)
            }
            1 -> {
                // Stores the event's target state in r first, so it is updated even when c is null
                // and the entries are skipped.
                val controller = callbackTarget as NavController
                controller.r = event.targetState
                if (controller.c != null) {
                    // Each entry in g is cast and receives the same event.
                    for (entry in controller.g) {
                        (entry as NavBackStackEntry).handleLifecycleEvent(event)
                    }
                }
            }
            2 -> {
                val registry = callbackTarget as SavedStateRegistry
                // Only ON_START and ON_STOP change f; every other event leaves it as it was.
                when (event) {
                    Lifecycle.Event.ON_START -> registry.f = true
                    Lifecycle.Event.ON_STOP -> registry.f = false
                    else -> {}
                }
            }
            else -> {
                // Any callbackId other than 0, 1 or 2 lands here, and the target must then be a
                // ComponentActivity.
                val activity: Activity = callbackTarget as ComponentActivity
                when (event) {
                    Lifecycle.Event.ON_STOP -> {
                        val window: Window? = activity.window
                        if (window != null) {
                            // peekDecorView returns null when the decor view has not been created
                            // yet, so a stop event never forces its creation.
                            val decorView: View? = window.peekDecorView()
                            decorView?.cancelPendingInputEvents()
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
