/*
 * Runnable that picks an action by type, casting target and argument to the types that case
 * expects; a mismatch throws ClassCastException when run. Types 0 to 3 each select their own case,
 * and any other value takes the last branch.
 */
package app.tasks2

import android.app.job.JobParameters
import android.graphics.Typeface
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.core.content.res.ResourcesCompat
import com.dynatrace.android.sessionreplay.tracking.helpers.EspressoTrackingIdlingResource
import com.dynatrace.android.sessionreplay.tracking.utils.Debouncer
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService

class ActionRunnable(val type: Int, val target: Any, val argument: Any) : Runnable {
    override fun run() {
        when (type) {
            // The action goes to the debouncer's executor wrapped with task type 0, and then one
            // count is released on the Espresso idling resource.
            0 -> {
                val debouncer = target as Debouncer
                val action = argument as () -> Unit
                debouncer.executor.execute(InvokeRunnable(action, 0))
                EspressoTrackingIdlingResource.INSTANCE.decrement()
            }
            1 -> {
                val service = target as JobInfoSchedulerService
                val params = argument as JobParameters
                // Reports the job as finished, with false passed so that it is not rescheduled.
                service.jobFinished(params, false)
            }
            2 -> {
                val activity = target as ComponentActivity
                val dispatcher = argument as OnBackPressedDispatcher
                ComponentActivity.`_access$addObserverForBackInvoker`(activity, dispatcher)
            }
            3 -> {
                val callback = target as ResourcesCompat.FontCallback
                val typeface = argument as Typeface
                callback.onFontRetrieved(typeface)
            }
            else -> {
                val holder = target as com.google.firebase.crashlytics.internal.common.a
                val fileName = argument as String
                holder.c(fileName, false)
            }
        }
    }
}
