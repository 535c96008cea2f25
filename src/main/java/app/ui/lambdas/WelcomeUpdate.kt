package app.ui.lambdas

import androidx.compose.foundation.ScrollState
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.ralnerel.merchants.ui.views.auth.register.sections.FullFields
import com.ralnerel.merchants.ui.views.home.sections.Welcome
import com.ralnerel.merchants.ui.views.toolbar.ToolBar
import kotlin.jvm.functions.Function2

/** Re-invokes the selected composable with the captured argument and updated change flags. */
class WelcomeUpdate(
    @JvmField val target: Any?,
    @JvmField val changed: Int,
    @JvmField val selector: Int
) : Function2<Composer?, Int, Unit> {
    /**
     * The ignored Int is the caller's change mask; only the captured changed flags are forwarded,
     * with bit 0 set on every branch.
     */
    override fun invoke(composer: Composer?, ignored: Int) {
        // target must match the parameter type of the composable this selector picks, or the cast
        // throws ClassCastException.
        when (selector) {
            0 -> {
                ToolBar(
                    target as DrawerState,
                    composer,
                    updateChangedFlags(changed or 0x1)
                )
                return
            }
            1 -> {
                FullFields(
                    target as ScrollState,
                    composer,
                    updateChangedFlags(changed or 0x1)
                )
                return
            }
            else -> {
                // Any selector other than 0 or 1 lands here and expects a Modifier.
                Welcome(
                    target as Modifier,
                    composer,
                    updateChangedFlags(changed or 0x1)
                )
                return
            }
        }
    }
}
