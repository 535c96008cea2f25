package app.loginscreen

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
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
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // screenKind selects the composable to restart: 0 is the login screen, anything else the home screen
        when (screenKind) {
            // Setting bit 1 marks the restarted call as forced, so it recomposes rather than
            // skipping.
            0 -> Login(navigateTo, modifier, composer, updateChangedFlags(changedFlags or 1), defaultFlags)
            else -> MerchantDashBoard(navigateTo, modifier, composer, updateChangedFlags(changedFlags or 1), defaultFlags)
        }
    }
}
