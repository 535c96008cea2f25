/*
 * Wraps one of three composables as a no-argument composable lambda, with selector choosing which
 * one receives target.
 */
package app.ui.lambdas

import androidx.compose.foundation.ScrollState
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ralnerel.merchants.ui.views.auth.register.sections.FullFields
import com.ralnerel.merchants.ui.views.home.sections.Welcome
import com.ralnerel.merchants.ui.views.toolbar.ToolBar

/** Re-invokes the selected composable with the captured argument. */
class WelcomeUpdate(
    @JvmField val target: Any?,
    @JvmField val changed: Int,
    @JvmField val selector: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // 0 passes target as a DrawerState to ToolBar, 1 as a ScrollState to FullFields, and any
        // other value as a Modifier to Welcome; a target of the wrong type throws
        // ClassCastException.
        when (selector) {
            0 -> {
                ToolBar(target as DrawerState)
                return
            }
            1 -> {
                FullFields(target as ScrollState)
                return
            }
            else -> {
                Welcome(target as Modifier)
                return
            }
        }
    }
}
