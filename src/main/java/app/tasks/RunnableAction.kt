/*
 * Runs one deferred action per instance, with glueId choosing both how glueObj is cast and what
 * work is done. Every listed id returns early, so ids outside 0 to 5 fall through to showing the
 * soft keyboard for a View.
 */
package app.tasks

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.ComponentDialog
import androidx.compose.material.ripple.RippleHostView
import androidx.compose.ui.platform.AndroidComposeView
import androidx.lifecycle.ProcessLifecycleOwner
import app.integration.InitializerRunnable
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.firebase.installations.FirebaseInstallations

/** Runs one of several deferred actions on the captured object, chosen by [glueId]. */
class RunnableAction(@JvmField val glueObj: Any?, @JvmField val glueId: Int) : Runnable {

    override fun run() {
        when (glueId) {
            1 -> {
                val installations = glueObj as FirebaseInstallations
                installations.b(false)
                return
            }
            2 -> {
                val initializer = glueObj as WorkInitializer
                // The initializer's work is wrapped in a runnable and run through
                // runCriticalSection on d.
                initializer.d.runCriticalSection(
                    InitializerRunnable(initializer, 6)
                )
                return
            }
            3 -> {
                val composeView = glueObj as AndroidComposeView
                composeView.I0 = false
                // C0 must be set at this point; the !! throws NullPointerException otherwise.
                val hoverEvent = composeView.C0!!
                val action = hoverEvent.actionMasked
                // 10 is the ACTION_HOVER_EXIT code named in the message; any other action throws
                // IllegalStateException before n is called.
                check(action == 10) { "The ACTION_HOVER_EXIT event was not cleared." }
                composeView.n(hoverEvent)
                return
            }
            4 -> {
                (glueObj as ProcessLifecycleOwner).dispatchPauseIfNeeded()
                (glueObj as ProcessLifecycleOwner).dispatchStopIfNeeded()
                return
            }
            5 -> {
                ComponentDialog.a(glueObj as ComponentDialog)
                return
            }
            0 -> {
                val host = glueObj as RippleHostView
                RippleHostView.a(host)
                return
            }
        }
        val view = glueObj as View
        // "input_method" is the name of the input method service, looked up from the view's own
        // context.
        val imm = view.context.getSystemService("input_method")
            as InputMethodManager
        imm.showSoftInput(view, 0)
    }
}
