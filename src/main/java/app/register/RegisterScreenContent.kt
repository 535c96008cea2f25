package app.register

import androidx.compose.runtime.Composable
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
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // screenKind selects the composable to restart: 0 is the register screen, anything else the options screen
        when (screenKind) {
            0 -> Register(navigateTo, upPress)
            else -> RegistrationOptions(navigateTo, upPress)
        }
    }
}
