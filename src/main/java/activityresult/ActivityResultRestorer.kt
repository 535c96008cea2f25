/*
 * Registered as a context-available listener, it takes the bundle saved under the activity-result
 * key from the activity's saved-state registry and passes it to h.onRestoreInstanceState.
 */
package activityresult

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.contextaware.OnContextAvailableListener

class ActivityResultRestorer(val activity: ComponentActivity) : OnContextAvailableListener {
    override fun onContextAvailable(context: Context) {
        activity.apply {
            // Consuming removes the entry, so later calls for this key return null.
            val bundle = activity.savedStateRegistry.consumeRestoredStateForKey(
                "android:support:activity-result"
            ) as Bundle?
            if (bundle != null) {
                h.onRestoreInstanceState(bundle)
            }
        }
    }
}
