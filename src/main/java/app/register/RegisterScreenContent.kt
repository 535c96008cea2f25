package app.register

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.ui.views.auth.register.Register
import com.ralnerel.merchants.ui.views.auth.register.RegistrationOptions

/**
 * Restart lambda for the register or registration-options composable; rebuilds the call when
 * Compose recomposes that scope.
 */
class RegisterScreenContent(
    private val navigateTo: (screen: NavItem) -> Unit,
    private val upPress: () -> Unit,
    private val changedFlags: Int,
    private val defaultFlags: Int,
    private val screenKind: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // screenKind selects the composable to restart: 0 is the register screen, anything else the options screen
        when (screenKind) {
            // Setting bit 1 forces recomposition of the restarted call.
            0 -> Register(navigateTo, upPress, composer, updateChangedFlags(changedFlags or 1), defaultFlags)
            else -> RegistrationOptions(navigateTo, upPress, composer, updateChangedFlags(changedFlags or 1), defaultFlags)
        }
    }
}
