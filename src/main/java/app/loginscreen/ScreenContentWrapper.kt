package app.loginscreen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.ui.views.auth.login.Login
import com.ralnerel.merchants.ui.views.home.MerchantDashBoard

/**
 * Restart lambda for the login or home composable; rebuilds the call with the same arguments when
 * Compose recomposes that scope.
 */
class ScreenContentWrapper(
    private val navigateTo: (screen: NavItem) -> Unit,
    private val modifier: Modifier,
    private val changedFlags: Int,
    private val defaultFlags: Int,
    private val screenKind: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // screenKind selects the composable to restart: 0 is the login screen, anything else the home screen
        when (screenKind) {
            0 -> Login(navigateTo, modifier)
            else -> MerchantDashBoard(navigateTo, modifier)
        }
    }
}
