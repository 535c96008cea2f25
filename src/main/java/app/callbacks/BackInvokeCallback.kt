/*
 * Adapts a stored function or Runnable to the back callback, with invoke choosing how target is
 * called.
 */
package app.callbacks

import android.window.OnBackInvokedCallback
import kotlin.jvm.functions.Function0

/** Back callback that invokes the captured function or runnable, chosen by [invoke]. */
class BackInvokeCallback(@JvmField val target: Any?, @JvmField val invoke: Int) :
    OnBackInvokedCallback {
    override fun onBackInvoked() {
        // Values 0 and 1 both call target as a Function0; any other value runs it as a Runnable.
        when (invoke) {
            0 -> {
                (target as Function0<*>).invoke()
            }
            1 -> {
                val onBackInvoked = target as Function0<Unit>
                onBackInvoked.invoke()
            }
            else -> {
                (target as Runnable).run()
            }
        }
    }
}
